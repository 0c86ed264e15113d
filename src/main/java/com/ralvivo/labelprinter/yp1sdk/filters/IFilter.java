package com.ralvivo.labelprinter.yp1sdk.filters;

/**
 * Image resize filter.
 */
public interface IFilter {
}
