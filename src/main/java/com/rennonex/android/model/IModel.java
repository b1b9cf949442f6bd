/*
 * An empty interface that most model classes here implement as a shared type.
 */
package com.rennonex.android.model;

public interface IModel {
}
