package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Reply of notification-status-change; nothing of it is read.
 */
public class BaseApiParser implements IModel, Serializable {
}
