package com.elrolix.peoplesafety.Tools.imui.enity;

/**
 * One chat message of the chat module; its fields come with the chat screens.
 */
public class MessageInfo {
}
