/*
 * Share dialog click handler with the same mapping as the other share listener: positions 0 to 4
 * start the email, Facebook, Twitter, Google Plus or Pinterest share, and any other position does
 * nothing.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.content.DialogInterface;

class RecipeDetailFragment$27
    implements android.content.DialogInterface.OnClickListener
{

    RecipeDetailFragment$27(RecipeDetailFragment recipedetailfragment)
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
