/*
 * Process-wide singleton holding a stack of chat names: addChat pushes, removeChat drops one by
 * name, isChating tests membership and getLastChat reads the most recently pushed entry.
 */
package com.rennevan.visit.im;

import java.util.Stack;

public class ChatManager {

	private static Stack<String> chatStack;

	private static ChatManager instance;

	private ChatManager() {
		if (chatStack == null) {
			chatStack = new Stack<String>();
		}
	}

	public static ChatManager getChatManager() {
		if (instance == null) {
			instance = new ChatManager();
		}
		return instance;
	}

	public void addChat(String name) {
		if (chatStack == null) {
			chatStack = new Stack<String>();
		}
		chatStack.add(name);
	}

	public void removeChat(String name) {
		if (chatStack != null) {
			// indexOf scans from the bottom, so with duplicate names only the earliest pushed copy
			// is removed.
			int index = chatStack.indexOf(name);
			if(index == -1)
				return;
			chatStack.removeElementAt(index);
		}
	}

	public boolean isChating(String name) {
		return chatStack.contains(name);
	}
	
	public String getLastChat() {
		// Stack.lastElement throws NoSuchElementException when nothing has been added.
		return chatStack.lastElement();
	}
}
