/*
 * Empty class with no fields or methods, usable as a common base type.
 */
package app.pay.model;

public class BaseModel {
}
