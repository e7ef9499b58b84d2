/*
 * Shared entry point that creates actors by reflection, gives them the right repository, runs them
 * and fans their reports out to observers registered for the actor's class. execute validates the
 * request, registers the actor as running, then runs it. The actor reports back to this object,
 * which posts each report to a thread pool. Under the observers lock, it then drops the actor from
 * the running set and calls every matching observer. Both repositories must be set before any
 * execute. Observer and running-actor changes made from inside a callback or a cancel loop are
 * queued and applied afterwards, so the set being looped over is not changed by those calls.
 */
package com.draderen.nestlecocina.applogic.mediator;

import com.draderen.library.utils.DLog;
import com.draderen.nestlecocina.applogic.boundaries.interactors.GenericActorOutput;
import com.draderen.nestlecocina.applogic.boundaries.repositories.CardRepository;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;
import com.draderen.nestlecocina.applogic.interactors.common.CardActor;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActor;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;
import com.draderen.nestlecocina.applogic.interactors.common.RecipeActor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.EBean.Scope;

@EBean(scope = Scope.Singleton)
public class InteractorsMediator implements GenericActorOutput {

	protected CardRepository cardRepository;
	protected RecipeRepository recipeRepository;
	
	/**
	 * Each report runs on a pooled thread, so observers are called off the actor's thread, one
	 * report at a time because of the observers lock.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	
	/**
	 * Keyed by the exact actor class, so an observer registered for a superclass is not found when
	 * a subclass reports.
	 */
	final Map<Class, Set<GenericActorOutput>> observers = new HashMap<Class, Set<GenericActorOutput>>();
	// Observer changes requested while dispatching; applied once dispatching ends
	private final Map<Class, Set<GenericActorOutput>> pendingObserverAdds = new HashMap<Class, Set<GenericActorOutput>>();;
	private final Map<Class, Set<GenericActorOutput>> pendingObserverRemoves = new HashMap<Class, Set<GenericActorOutput>>();;
	
	private final Set<GenericActor> runningActors = new HashSet<GenericActor>();	
	// Actor changes requested while iterating running actors; applied afterwards
	private final Set<GenericActor> deferredActorAdds = new HashSet<GenericActor>();
	private final Set<GenericActor> deferredActorRemoves = new HashSet<GenericActor>();
	
	/**
	 * Set and cleared only while the observers lock is held, so only the dispatching thread can
	 * see it true, through calls its own observers make.
	 */
	boolean dispatching = false;
	
	/**
	 * True only while this thread holds the runningActors lock inside a cancel loop, so only calls
	 * coming back from actor.cancel() on that thread are deferred.
	 */
	private boolean iterating = false;
	
	private void addObserver(
			GenericActorOutput observer, Map<Class, Set<GenericActorOutput>> observersMap, Class actionClass) {
		Set<GenericActorOutput> class_observers = observersMap.get(actionClass);
		if (class_observers == null) {
			 class_observers = new HashSet<GenericActorOutput>();
			 observersMap.put(actionClass, class_observers);
		}
		if (!class_observers.contains(observer))
			class_observers.add(observer);
	}
	
	private void unregisterActor(GenericActor actor) {
		
		synchronized (runningActors)
		{
			if (iterating )
				deferredActorRemoves.add(actor);
			else
				runningActors.remove(actor);
		}	
	}


	private void post(Runnable run) {
		executor.execute(run);
	}
	
	private void removeObserver(
			GenericActorOutput observer, Map<Class, Set<GenericActorOutput>> observersMap, Class actionClass) {
		Set<GenericActorOutput> class_observers = observersMap.get(actionClass);
		// Removing from a class with no entry still leaves an empty set behind; a later report for
		// that class then logs the no-observer warning.
		if (class_observers == null) {
			 class_observers = new HashSet<GenericActorOutput>();
			 observersMap.put(actionClass, class_observers);
		}
		class_observers.remove(observer);
	}
	
	private void registerActor(GenericActor actor) {

		synchronized (runningActors)
		{
			if (iterating)
				deferredActorAdds.add(actor);
			else
				runningActors.add(actor);		
		}
	}
	
	/**
	 * Used for actors that are neither CardActor nor RecipeActor and needs a public no-argument
	 * constructor. The label starts null, so the actor matches cancelActorsByTag(null) unless a
	 * tag is given.
	 */
	private GenericActor createActor(Class<? extends GenericActor> actionOfClass) {
		GenericActor actor;
		try {
			actor = (GenericActor) actionOfClass.getConstructor().newInstance();
			actor.setLabel(null);
			actor.setOutput(this);
		} catch (Exception e) {
			DLog.logError("Unable to create an instance of " + actionOfClass.getName(), e);
			actor = null;
		}
		return actor;
	}
	
	/**
	 * Needs a public constructor taking exactly a RecipeRepository, as ToggleFavoriteActor has.
	 * Any reflection failure is logged and yields null.
	 */
	private GenericActor createActorWithRecipeRepository(Class<? extends GenericActor> actionOfClass) {
		GenericActor actor;
		try {
			actor = (GenericActor) actionOfClass.getConstructor(RecipeRepository.class).newInstance(
					recipeRepository);
			actor.setLabel(null);
			actor.setOutput(this);
		} catch (Exception e) {
			DLog.logError("Unable to create an instance of " + actionOfClass.getName(), e);
			actor = null;
		}
		return actor;		
	}
	
	private GenericActor createActorWithCardRepository(Class<? extends GenericActor> actionOfClass) {
		GenericActor actor;
		try {
			actor = (GenericActor) actionOfClass.getConstructor(CardRepository.class).newInstance(
					cardRepository);
			actor.setLabel(null);
			actor.setOutput(this);
		} catch (Exception e) {
			DLog.logError("Unable to create an instance of " + actionOfClass.getName(), e);
			actor = null;
		}
		return actor;		
	}
	
	/**
	 * Both repositories are required for every execute, even for an actor that uses one or none;
	 * the message names which one is missing.
	 */
	private void checkRepositories() {
		
		if (recipeRepository == null && cardRepository == null)
			throw new IllegalStateException(
					"RecipeRepository and CardRepository are not set. You must set it before executing actors");
		
		if (recipeRepository == null)
			throw new IllegalStateException(
							"RecipeRepository is not set. You must set it before executing actors");

		if (cardRepository == null)
			throw new IllegalStateException(
					"CardRepository is not set. You must set it before executing actors");

	}
	
	private void applyDeferredActors() {
		synchronized (runningActors) {
			// Adds are applied before removes, so an actor both registered and unregistered during
			// one cancel loop ends up absent from the running set.
			if(!deferredActorAdds.isEmpty())
				runningActors.addAll(deferredActorAdds);
			if(!deferredActorRemoves.isEmpty())
				runningActors.removeAll(deferredActorRemoves);
		}
	}
		
	final void flushPendingObservers() {
		synchronized (runningActors) {
			// Adds go first, then removes: an observer that asked to be both added and removed for
			// a class during one dispatch ends up removed, whatever order it asked in.
			for (Class action: pendingObserverAdds.keySet())
				for (GenericActorOutput observer: pendingObserverAdds.get(action))
					addObserver(observer, observers, action);
			
			for (Class action: pendingObserverRemoves.keySet())
				for (GenericActorOutput observer: pendingObserverRemoves.get(action))
					removeObserver(observer, observers, action);

			pendingObserverAdds.clear();
			pendingObserverRemoves.clear();
		}
	}
	
	public CardRepository getCardRepository() {
		return cardRepository;
	}
	
	/**
	 * Runs the actor with a null request; whether that passes depends on the actor's
	 * validateRequest.
	 */
	public GenericActor execute(Class actionOfClass, String tag) {
		return execute(actionOfClass, tag, null);
	}
	
	public GenericActor execute(Class actionOfClass, String tag, GenericActorRequest request) {

		GenericActor actor = null;
		
		checkRepositories();
		
		if (actionOfClass == null)
			throw new IllegalArgumentException("actionOfClass can't be null");
				
		// CardActor is checked first, so a class that is both a CardActor and a RecipeActor gets
		// the card constructor.
		if (CardActor.class.isAssignableFrom(actionOfClass)) {
			actor = createActorWithCardRepository(actionOfClass);
			actor.validateRequest(request);
		}
		else {			
			if (RecipeActor.class.isAssignableFrom(actionOfClass)) {
				actor = createActorWithRecipeRepository(actionOfClass);
				actor.validateRequest(request);
			}
			else {
				if (GenericActor.class.isAssignableFrom(actionOfClass)) {
					actor = createActor(actionOfClass);
					actor.validateRequest(request);
				}
			}
		}
			
		// Still null here when actionOfClass is not a GenericActor subtype at all.
		if (actor == null)
			throw new IllegalArgumentException(
					"Actor of class " + actionOfClass.getName() +
					" not configured to be run by InteractorsMediator");

		if (tag != null)
			actor.setLabel(tag);
		
		// Registered before execute so a cancel by class or tag can find the actor while it runs.
		// validateRequest has already run, so a rejected request leaves nothing registered.
		registerActor(actor);
		
		actor.execute(request);
		
		// Returned at once; results arrive later through the registered observers, not through
		// this return value.
		return actor;
	}
	
	public void registerObserver(GenericActorOutput observer, Class actionClass) {
		synchronized (observers) {
			// An observer registering from inside a callback is queued, because the set is being
			// looped over. It is added when the dispatch ends, so it misses the current report.
			if (dispatching)
				addObserver(observer, pendingObserverAdds, actionClass);
			else				
				addObserver(observer, observers, actionClass);
		}
	}
	
	public void setCardRepository(CardRepository cardRepository) {
		this.cardRepository = cardRepository;
	}
	
	public void setRecipeRepository(RecipeRepository recipeRepository) {
		this.recipeRepository = recipeRepository;
	}
	
	@Override
	public void onActorStarted(final GenericActor actor, final GenericActorRequest req) {
		
		post(new Runnable() {
			
			@Override
			public void run() {
				synchronized (observers) {
					dispatching = true;
					unregisterActor(actor);
					Class clazz = actor.getClass();
					// Looked up by the actor's exact class; with no observers the report is only
					// logged and then dropped.
					Set<GenericActorOutput> class_observers = observers.get(clazz);
					if (class_observers != null && class_observers.size()>0) {
						for (GenericActorOutput observer: class_observers) {
							observer.onActorStarted(actor, req);
						}
					}
					else
						DLog.logWarn("No observer registered to observe actions from class "+actor.getClass().getName());
					dispatching = false;
					// Pending observer changes are applied only after dispatching is cleared, so
					// the next report sees them.
					flushPendingObservers();
				}
			}
		});		
	}

	@Override
	public void onActorSucceeded(final GenericActor actor, final GenericActorRequest req, final GenericActorResponse res) {

		post(new Runnable() {	
			@Override
			public void run() {				
				synchronized (observers) {
					dispatching = true;
					// Because the actor is removed before observers run, a cancel by class or tag
					// made from inside an observer no longer reaches it.
					unregisterActor(actor);
					Class clazz = actor.getClass();
					Set<GenericActorOutput> class_observers = observers.get(clazz);
					if (class_observers!=null && class_observers.size()>0) {
						for (GenericActorOutput observer: class_observers) {
							observer.onActorSucceeded(actor, req, res);
						}
					}
					else
						DLog.logWarn("No observer registered to observe actions from class "+actor.getClass().getName());
					dispatching = false;
					flushPendingObservers();
				}
			}
		});	
	}

	@Override
	public void onActorFailed(final GenericActor actor, final GenericActorRequest req, final Exception exception) {

		post(new Runnable() {	
			@Override
			public void run() {				
				synchronized (observers) {
					dispatching = true;
					unregisterActor(actor);
					Class clazz = actor.getClass();
					Set<GenericActorOutput> class_observers = observers.get(clazz);
					if (class_observers!=null && class_observers.size()>0) {
						for (GenericActorOutput observer: class_observers) {
							observer.onActorFailed(actor, req, exception);
						}
					}
					else
						DLog.logWarn("No observer registered to observe actions from class "+actor.getClass().getName());
					dispatching = false;
					flushPendingObservers();
				}
			}
		});	
	}
	
	public void cancelActorsByClass(Class actionOfClass) {
		synchronized (runningActors) {
			iterating = true;
			for (GenericActor actor: runningActors) {
				// Matches the exact class only and skips actors that are no longer active.
				if (actor.isActive() && actor.getClass().equals(actionOfClass))
					actor.cancel();
			}
			// Cleared before applying the deferred changes, so later registrations go straight
			// into the set.
			iterating = false;
			applyDeferredActors();
		}		
	}
	
	public void cancelActorsByTag(String tag) {
		synchronized (runningActors) {
			iterating = true;
			for (GenericActor actor: runningActors) {
				// A null tag matches actors run without a tag, whose label stays null. For
				// example, cancelActorsByTag(null) cancels execute(X.class, null) but not
				// execute(X.class, "list").
				if (actor.isActive() &&
						((tag==null && actor.getLabel() == null) || (tag!=null && tag.equals(actor.getLabel())))) {
					actor.cancel();	
				}
			}
			iterating = false;
			applyDeferredActors();
		}		
	}
	
	public RecipeRepository getRecipeRepository() {
		return recipeRepository;
	}
	
	public void unregisterObserver(GenericActorOutput observer, Class actionClass) {
		synchronized (observers) {
			// A removal queued during a dispatch leaves the set being looped over untouched, so
			// the observer can still be called for the current report before it is removed.
			if (dispatching)
				addObserver(observer, pendingObserverRemoves, actionClass);
			else				
				removeObserver(observer, observers, actionClass);
		}
	}
}
