/*
 * Declares an empty class; ToastHelper keeps one instance in a static field.
 */
package app.share.sina.toast;

public class ToastHolder
{
}
