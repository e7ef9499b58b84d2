/*
 * Declares no fields or behavior beyond those inherited from CloudDocument.
 */
package com.draderen.nestlecocina.repositories.recipe.cloud.entities;

public class CloudVideoTrick extends CloudDocument {

}
