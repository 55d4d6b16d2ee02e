package com.elrolix.peoplesafety.javabean;

/**
 * A record of the app's servers; its fields come with the screens that read or send it.
 */
public class CreateChatEntity {
}
