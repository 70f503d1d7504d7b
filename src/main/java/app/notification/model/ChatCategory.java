/*
 * Defines four chat category constants with no fields or methods.
 */
package app.notification.model;

public enum ChatCategory {

    Chat,
    Friends,
    Generic,
    All

}
