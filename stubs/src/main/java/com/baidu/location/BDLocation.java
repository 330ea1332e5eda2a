// Stand-in for Baidu Location SDK (com.baidu.location): the location type the app keeps (no member is used).
package com.baidu.location;

public class BDLocation {
}
