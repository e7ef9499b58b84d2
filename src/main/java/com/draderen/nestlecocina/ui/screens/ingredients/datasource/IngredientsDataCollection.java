/*
 * Keeps two parallel lists of row groups built from the same cards: one group per card for single
 * mode, and one group per two cards for pair mode. populate rebuilds both lists from the cards for
 * a date. size and get read whichever list singleMode selects, so switching mode changes the row
 * count without a rebuild. Every read or change of the group lists locks on the items list.
 */
package com.draderen.nestlecocina.ui.screens.ingredients.datasource;

import com.draderen.library.renderer.AdapteeCollection;
import com.draderen.nestlecocina.applogic.entities.card.CardItem;
import com.draderen.nestlecocina.applogic.entities.card.HomeCard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class IngredientsDataCollection implements AdapteeCollection {

    List<IngredientsCardItemGroup> singleGroups = new ArrayList<IngredientsCardItemGroup>();
    List<IngredientsCardItemGroup> pairGroups = new ArrayList<IngredientsCardItemGroup>();

    protected List<CardItem> items = new ArrayList<CardItem>();

    protected boolean singleMode = true;

    @Override
    public int size() {
        // The lock means a size read made during populate waits until the rebuild has finished,
        // instead of seeing half-filled lists.
        synchronized (items){
            return getSingleMode() ? singleGroups.size() : pairGroups.size();
        }
    }

    @Override
    public Object get(final int index) {
        return getGroup(index);
    }

    /**
     * The same group object goes into both lists, so it appears as a row in either mode whatever
     * slots it fills.
     */
    public void addGroup(final IngredientsCardItemGroup group) {
        synchronized (items) {
            singleGroups.add(group);
            pairGroups.add(group);
        }
    }

    @Override
    public void add(final Object object) {
        addGroup((IngredientsCardItemGroup) object);
    }

    @Override
    public void addAll(final Collection collection) {
        // The raw collection's elements are assumed to be groups; they are appended to both lists
        // unchecked.
        synchronized (items) {
            singleGroups.addAll(collection);
            pairGroups.addAll(collection);
        }
    }

    public void setItems(List<CardItem> items) {
        this.items = items;
    }

    public void populate(List<HomeCard> cards, final Date date) {

        synchronized (items) {

            // items is cleared along with the groups, so getItems afterwards lists exactly the
            // cards' items for this date, in card order.
            items.clear();
            singleGroups.clear();
            pairGroups.clear();

            // itemIndex alternates between 0 and 1. At 0 a new pair opens with the item as left,
            // and at 1 the open pair takes it as right.
            int itemIndex = 0;
            IngredientsCardItemGroup pair = null;

            for (HomeCard card : cards) {

                CardItem item = card.itemForDate(date);
                items.add(item);

                IngredientsCardItemGroup single = new IngredientsCardItemGroup();
                single.setSingle(item);
                singleGroups.add(single);

                if (itemIndex == 0) {
                    pair = new IngredientsCardItemGroup();
                    pair.setLeft(item);
                }
                else if (pair != null) {
                    // The second item closes the pair, which is appended only now that both halves
                    // are set.
                    pair.setRight(item);
                    pairGroups.add(pair);
                    pair = null;
                }

                // With cards A, B and C, single mode gives three rows, and pair mode gives (A, B)
                // and then C left alone.
                itemIndex = (itemIndex + 1) % 2;
            }

            // With an odd card count the last pair has only left set. It is appended here, so for
            // three cards pair mode has two rows and C is not dropped.
            if (pair != null) {
                pairGroups.add(pair);
            }

        }
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    /**
     * An index beyond the list of the current mode throws from ArrayList.get.
     */
    public IngredientsCardItemGroup getGroup(final int index) {
        synchronized (items) {
            return (getSingleMode() ? singleGroups.get(index) : pairGroups.get(index));
        }
    }

    public void clear() {
        synchronized (items) {
            items.clear();
            singleGroups.clear();
            pairGroups.clear();
        }
    }

    public void removeGroup(final IngredientsCardItemGroup group) {
        synchronized (items) {
            singleGroups.remove(group);
            pairGroups.remove(group);
        }
    }

    @Override
    public void remove(final Object object) {
        removeGroup((IngredientsCardItemGroup) object);
    }

    @Override
    public void removeAll(final Collection collection) {
        synchronized (items) {
            singleGroups.removeAll(collection);
            pairGroups.removeAll(collection);
        }
    }

    public List<CardItem> getItems() {
        return items;
    }

    public boolean getSingleMode() {
        return singleMode;
    }
}
