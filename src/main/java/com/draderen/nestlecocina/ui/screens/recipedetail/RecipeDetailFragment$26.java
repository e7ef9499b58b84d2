/*
 * Click handler for the share dialog: it maps the chosen item's position to one of five share
 * actions on the fragment, and positions outside 0 to 4 do nothing.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.content.DialogInterface;

class RecipeDetailFragment$26
    implements android.content.DialogInterface.OnClickListener
{

    RecipeDetailFragment$26(RecipeDetailFragment recipedetailfragment)
    {
        fragment = recipedetailfragment;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // i is the position of the chosen share option
        switch(i)
        {
        case 0:
            fragment.prepareEmailShare();
            break;
        case 1:
            fragment.shareToFacebook();
            break;
        case 2:
            fragment.prepareTwitterShare();
            break;
        case 3:
            fragment.prepareGooglePlusShare();
            break;
        case 4:
            fragment.sharePinterest();
            break;
        default:
            break;
        }
    }

    final RecipeDetailFragment fragment;
}
