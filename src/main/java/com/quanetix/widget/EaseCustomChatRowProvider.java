package com.quanetix.widget;

import android.widget.BaseAdapter;

import com.easemob.chat.EMMessage;

/**
 * Supplies chat rows for message kinds the stock adapter does not draw.
 */
public interface EaseCustomChatRowProvider {

	/**
	 * get chat row 
	 * please make sure difference between getCustomChatRow and getCustomChatRowType, the viewType can't be more than getCustomChatRowTypeCount.
     */
	EaseChatRow getCustomChatRow(EMMessage emMessage, int position, BaseAdapter adapter);

	/**
	 * get the total numbers of your custom chat row
     * @return the view type count
     */
	int getCustomChatRowTypeCount();

	/**
	 * the view type for the chat row
     */
	int getCustomChatRowType(EMMessage message);
}
