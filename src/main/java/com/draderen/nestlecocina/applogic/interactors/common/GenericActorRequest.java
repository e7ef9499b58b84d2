/*
 * Empty base type that concrete actor requests extend to carry inputs.
 */
package com.draderen.nestlecocina.applogic.interactors.common;

public class GenericActorRequest {
}
