// Stand-in for the EaseMob 2.x chat SDK (com.easemob): the base of message bodies.
package com.easemob.chat;

public abstract class MessageBody {
}
