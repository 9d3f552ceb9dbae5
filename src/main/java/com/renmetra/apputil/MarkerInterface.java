/*
 * Empty interface with no methods, usable only as a type tag.
 */
package com.renmetra.apputil;

public interface MarkerInterface

{

}
