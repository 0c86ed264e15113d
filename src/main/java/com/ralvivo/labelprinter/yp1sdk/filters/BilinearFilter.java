/*
 * An IFilter implementation with no members; its type alone is all it provides.
 */
package com.ralvivo.labelprinter.yp1sdk.filters;

public class BilinearFilter implements IFilter {
}
