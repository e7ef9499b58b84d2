/*
 * Pin-it callback held by the fragment: each of its three overloads of a only calls the same
 * superclass method, so it behaves exactly like the base listener.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import com.pinterest.pinit.PinItListener;

class RecipeDetailFragment$11 extends PinItListener
{

    RecipeDetailFragment$11(RecipeDetailFragment recipedetailfragment)
    {
        super();
        fragment = recipedetailfragment;
    }

    public void a()
    {
        super.a();
    }

    public void a(Exception exception)
    {
        super.a(exception);
    }

    public void a(boolean flag)
    {
        super.a(flag);
    }

    final RecipeDetailFragment fragment;
}
