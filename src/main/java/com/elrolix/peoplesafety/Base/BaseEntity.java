package com.elrolix.peoplesafety.Base;

import java.io.Serializable;

/**
 * Base of the records the models send and receive: they travel between screens (Intent extras)
 * and caches, so they are Serializable.
 */
public class BaseEntity implements Serializable {
}
