package com.draderen.nestlecocina.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draderen.nestlecocina.R;

import com.draderen.nestlecocina.applogic.boundaries.interactors.GenericActorOutput;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActor;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator;
import com.draderen.nestlecocina.main.Common;
import com.draderen.nestlecocina.main.MainActivity_;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.LottusseContentServer;
import standin.MmmServer;
import standin.RecipeServer;

/** Starts the stand-in servers and runs the app's main looper until something has happened. */
public final class StandIns {

    private static final List<ActivityController<MainActivity_>> launched = new ArrayList<>();

    private StandIns() {
    }

    public static void start() {
        try {
            LottusseContentServer.start(new File("stubs/lottusse-content"));
            RecipeServer.start(new File("stubs/recipe-data/recipes.json"));
            MmmServer.start(new File("stubs/mmm-data/messages.json"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (its clock going 50 ms a turn) until the condition holds, for 10 seconds at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What an actor answered through the mediator for the test's own call, as a screen hears it. */
    public static class Outcome implements GenericActorOutput {
        public volatile GenericActorResponse response;
        public volatile Exception failure;
        public volatile boolean cancelled;
        public volatile boolean succeeded;

        @Override
        public void onActorStarted(GenericActor actor, GenericActorRequest request) {
            if ("test".equals(actor.getLabel())) {
                cancelled = true;
            }
        }

        @Override
        public void onActorSucceeded(GenericActor actor, GenericActorRequest request, GenericActorResponse response) {
            if ("test".equals(actor.getLabel())) {
                this.response = response;
                succeeded = true;
            }
        }

        @Override
        public void onActorFailed(GenericActor actor, GenericActorRequest request, Exception exception) {
            if ("test".equals(actor.getLabel())) {
                failure = exception;
            }
        }

        boolean done() {
            return succeeded || failure != null || cancelled;
        }
    }

    /** Starts the app as Android does and waits until its splash has passed. */
    public static MainActivity_ launch() {
        start();
        final MainActivity_ activity = open(null);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(Common.splashFragmentTag) == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    /** Opens the main screen with the intent, as a tap on a notification does. */
    public static MainActivity_ open(Intent intent) {
        launched.add(Robolectric.buildActivity(MainActivity_.class, intent).setup());
        return launched.get(launched.size() - 1).get();
    }

    /** Hands the intent to the running main screen, as a tap on a notification does while the app is open. */
    public static void deliver(Intent intent) {
        launched.get(launched.size() - 1).newIntent(intent);
    }

    /** Leaves the launched app, so that its screens hear no later test's results. */
    public static void close() {
        for (ActivityController<MainActivity_> controller : launched) {
            controller.pause().stop().destroy();
        }
        launched.clear();
    }

    /** Taps the view as a user does: only a view that is shown, with a width and a height, can be tapped. */
    public static void click(View view) {
        assertShown(view);
        view.performClick();
    }

    /** Taps an item of a list, a dialog's among them. */
    public static void clickItem(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        assertShown(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
    }

    private static void assertShown(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new AssertionError("not shown to the user: " + view + (view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : ""));
        }
    }

    /** Swipes across the middle of the window, from its right edge towards the left or from its left edge towards the right. */
    public static void swipe(Activity activity, boolean towardsLeft) {
        View window = activity.getWindow().getDecorView();
        float from = towardsLeft ? window.getWidth() - 5 : 5;
        float to = towardsLeft ? window.getWidth() / 3f : window.getWidth() * 2 / 3f;
        float y = window.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, to, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The views of a type under a root, in layout order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Closes the first-run tutorial from its last page, as a user does. */
    public static void closeTutorial(MainActivity_ activity) {
        DialogFragment tutorial = (DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(Common.tutorialFragmentTag);
        ViewPager pager = tutorial.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        await(() -> closeButton(pager) != null);
        click(closeButton(pager));
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(Common.tutorialFragmentTag) == null);
    }

    /** The tutorial's close button, on its last page once the pager has built it; null before. */
    public static TextView closeButton(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.buttonclose);
            if (button != null && button.hasOnClickListeners()) {
                return (TextView) button;
            }
        }
        return null;
    }

    /** Lets the app run for a second and a half, so that answers still on their way arrive. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Executes the actor as the screens do and waits for its outcome. */
    @SuppressWarnings("unchecked")
    public static <T extends GenericActorResponse> T run(InteractorsMediator mediator, Class<?> actor, GenericActorRequest request) {
        Outcome outcome = new Outcome();
        mediator.registerObserver(outcome, actor);
        try {
            mediator.execute(actor, "test", request);
            await(outcome::done);
        } finally {
            mediator.unregisterObserver(outcome, actor);
        }
        if (outcome.failure != null) {
            throw new AssertionError(outcome.failure);
        }
        return (T) outcome.response;
    }
}
