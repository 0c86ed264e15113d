/*
 * An IFilter implementation that declares no fields or methods of its own.
 */
package com.ralvivo.labelprinter.yp1sdk.filters;

public class BicubicFilter implements IFilter {
}
