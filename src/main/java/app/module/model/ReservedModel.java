/*
 * Empty model class with no fields or methods beyond its constructor.
 */
package app.module.model;

public class ReservedModel {
}
