package com.elrolix.peoplesafety.javabean;

/** An area of the police services' area search (api/areaCode/findAllActivityDomain); its callers only pass the list on. */
public class UnlockAreaBean {
}
