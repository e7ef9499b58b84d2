/*
 * Keeps home cards as row groups for a list adapter, holding two parallel layouts: singleGroups
 * with one item per row and groupedGroups with two per row. populate rebuilds both from HomeCard
 * entries for a given date. size and get read whichever layout singleMode selects, so switching
 * mode changes the row count without repopulating. The add and remove methods apply the same group
 * to both lists. Most list operations synchronize on the items list.
 */
package com.draderen.nestlecocina.ui.screens.home.datasource;

import com.draderen.library.renderer.AdapteeCollection;
import com.draderen.nestlecocina.applogic.entities.card.CardItem;
import com.draderen.nestlecocina.applogic.entities.card.HomeCard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class HomeDataCollection implements AdapteeCollection
{
	List<CardItemGroup> singleGroups  = new ArrayList<CardItemGroup>();
	List<CardItemGroup> groupedGroups = new ArrayList<CardItemGroup>();
	
	protected List<CardItem> items = new ArrayList<CardItem>();
	
	
	protected boolean singleMode = true;
	
	@Override
	public int size() {

		synchronized (items)
		{
			return this.isSingleMode() ? singleGroups.size() : groupedGroups.size();
		}
	}

	@Override
	public Object get(int index)
	{
		return getGroup(index);
	}
	
	public void addGroup(CardItemGroup item)
	{
		synchronized (items)
		{
			singleGroups.add(item);
			groupedGroups.add(item);
		}
	}

	@Override
	public void add(Object item) {
		this.addGroup((CardItemGroup) item);
	}
	
	@Override
	public void addAll(Collection items)
	{
		synchronized (this.items)
		{
			this.singleGroups.addAll(items);
			this.groupedGroups.addAll(items);
		}
	}
	
	public void setItems(List<CardItem> items)
	{
		// Replaces the list that populate fills and that the synchronized blocks lock on.
		this.items = items;
	}
	
	public void populate(List<HomeCard> itemsGroups, Date currentDate)
	{
		synchronized (items)
		{
			// clear current content
			this.items.clear();
			this.singleGroups.clear();
			this.groupedGroups.clear();
			
			CardItemGroup group = null;
			int i = 0;
			for (HomeCard homeCard : itemsGroups)
			{
				CardItem item = homeCard.itemForDate(currentDate);
				this.items.add(item);

				
				// single mode
				CardItemGroup singleModeItem = new CardItemGroup();
				singleModeItem.single = item;
				singleGroups.add(singleModeItem);
				
				// grouped mode
				if (i == 0) {
					group = new CardItemGroup();
					group.left = item;
				} else if (group != null) {
					group.right = item;
					this.groupedGroups.add(group);
					group = null;
				}
				
				i = (i + 1) % 2;
			}
			
			// An odd card count leaves the last pair half filled; for example, five cards give
			// five single rows and three grouped rows, the last with a null right.
			if (group != null)
				this.groupedGroups.add(group);
		}
	}
	
	public void setSingleMode(boolean singleMode) {
		this.singleMode = singleMode;
	}

	public CardItemGroup getGroup(int i)
	{
		synchronized (items)
		{
			return isSingleMode() ? singleGroups.get(i) : groupedGroups.get(i);
		}
	}
	
	public void clear()
	{
		synchronized (items)
		{
			items.clear();
			singleGroups.clear();
			groupedGroups.clear();
		}
	}
	
	public void removeGroup(CardItemGroup item)
	{
		synchronized (items)
		{
			singleGroups.remove(item);
			groupedGroups.remove(item);
		}
	}
	@Override
	public void remove(Object item)
	{
		this.removeGroup((CardItemGroup) item);
	}
	
	@Override
	public void removeAll(Collection items)
	{
		synchronized (this.items)
		{
			singleGroups.removeAll(items);
			groupedGroups.removeAll(items);
		}
	}
	public List<CardItem> getItems() {
		return items;
	}
	public boolean isSingleMode() {
		return singleMode;
	}

}
