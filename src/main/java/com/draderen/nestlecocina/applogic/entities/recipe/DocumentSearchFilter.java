/*
 * Keeps a search's parts in separate collections, filled by parse() or the setters.
 * toFilterString() rebuilds the string in a fixed order: other terms, word searches, attribute
 * sets, commands, then the order. A parse followed by toFilterString can reorder terms and drops
 * duplicates. The getters return the live collections, so changes made through them reach the
 * string form.
 */
package com.draderen.nestlecocina.applogic.entities.recipe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What a search asks the recipe service for. Its string form, which the service parses, is a list
 * of "field|value" terms joined by "$": "COMMAND|A;B" for commands, "title;text|*word*" for a
 * word looked for in any of several fields, "category|IN_a^b" for any of several attribute values,
 * "ORDER|field" for the order, and any other "field|value" term as it is ("*" is a wildcard).
 */
@SuppressWarnings("serial")
public class DocumentSearchFilter implements Serializable {

	private static final String COMMAND = "COMMAND";
	private static final String ORDER = "ORDER";
	private static final String IN = "IN_";

	/**
	 * Shared by all instances; each new filter copies it into orderBy when constructed, so a later
	 * change leaves existing filters as they are.
	 */
	private static String defaultOrderBy;

	private final List<String> commands = new ArrayList<String>();
	private final Set<String> searchFields = new LinkedHashSet<String>();
	private final Set<String> searchTerms = new LinkedHashSet<String>();
	/** The attribute sets by field name, in the order of the string form. */
	private final Map<String, Set<String>> attributes = new LinkedHashMap<String, Set<String>>();
	private final List<String> otherTerms = new ArrayList<String>();
	private String orderBy = defaultOrderBy;

	/**
	 * Registers the eight attribute fields in string-form order. parse treats only these names as
	 * attribute terms, and the setters rely on their keys existing.
	 */
	public DocumentSearchFilter() {
		for (String field : new String[] { "category", "season", "dishtype", "technique", "ocasion", "lifestyle",
				"specialneeds", "difficulty" }) {
			attributes.put(field, new LinkedHashSet<String>());
		}
	}

	/** The order of the filters made from now on, or null for the service's own. */
	public static void setDefaultOrderBy(String orderBy) {
		defaultOrderBy = orderBy;
	}

	public static DocumentSearchFilter parse(String filterString) {
		DocumentSearchFilter filter = new DocumentSearchFilter();
		for (String term : filterString.split("\\$")) {
			int bar = term.indexOf('|');
			// A term with no bar, or with the bar first (an empty field), is dropped. An empty
			// input string gives one empty term and so an empty filter.
			if (bar <= 0) {
				continue;
			}
			String field = term.substring(0, bar);
			String value = term.substring(bar + 1);
			if (COMMAND.equals(field)) {
				// Splits on ';' and skips empty and repeated commands: "COMMAND|A;;A;B" gives [A,
				// B].
				for (String command : value.split(";")) {
					if (command.length() > 0 && !filter.commands.contains(command)) {
						filter.commands.add(command);
					}
				}
			} else if (ORDER.equals(field)) {
				// A later ORDER term replaces an earlier one.
				filter.orderBy = value;
			} else if (field.indexOf(';') > 0 && value.length() > 2 && value.startsWith("*") && value.endsWith("*")) {
				for (String searchField : field.split(";")) {
					filter.searchFields.add(searchField);
				}
				filter.searchTerms.add(value.substring(1, value.length() - 1));
			} else if (filter.attributes.containsKey(field)) {
				// The IN_ prefix is optional on input: "season|IN_a^b" and "season|a^b" both give
				// {a, b}, with empty pieces skipped. Output always writes IN_.
				String values = value.startsWith(IN) ? value.substring(IN.length()) : value;
				for (String attribute : values.split("\\^")) {
					if (attribute.length() > 0) {
						filter.attributes.get(field).add(attribute);
					}
				}
			} else {
				// Keeps the whole term, bar included, and writes it back unchanged.
				filter.otherTerms.add(term);
			}
		}
		return filter;
	}

	public String toFilterString() {
		// Every search term shares one field list, so fields {title, text} with terms {a, b} give
		// "title;text|*a*" and "title;text|*b*". Search terms are left out when there are no
		// fields.
		List<String> terms = new ArrayList<String>(otherTerms);
		if (!searchFields.isEmpty()) {
			String fields = join(searchFields, ";");
			for (String term : searchTerms) {
				terms.add(fields + "|*" + term + "*");
			}
		}
		for (Map.Entry<String, Set<String>> attribute : attributes.entrySet()) {
			if (!attribute.getValue().isEmpty()) {
				terms.add(attribute.getKey() + "|" + IN + join(attribute.getValue(), "^"));
			}
		}
		if (!commands.isEmpty()) {
			terms.add(COMMAND + "|" + join(commands, ";"));
		}
		// The order is omitted when orderBy is null or while the RANDOM command is present.
		if (orderBy != null && !commands.contains("RANDOM")) {
			terms.add(ORDER + "|" + orderBy);
		}
		// Example: category {x} with orderBy "date" gives "category|IN_x$ORDER|date".
		return join(terms, "$");
	}

	/**
	 * Joins in iteration order; an empty iterable gives the empty string.
	 */
	private static String join(Iterable<String> parts, String separator) {
		StringBuilder joined = new StringBuilder();
		for (String part : parts) {
			if (joined.length() > 0) {
				joined.append(separator);
			}
			joined.append(part);
		}
		return joined.toString();
	}

	/**
	 * Replaces the set's contents rather than the set, so sets taken from the getters stay live
	 * and the given values are copied in. A null values throws NullPointerException.
	 */
	private void setAttribute(String field, Set<String> values) {
		attributes.get(field).clear();
		attributes.get(field).addAll(values);
	}

	public List<String> getCommands() {
		return commands;
	}

	public Set<String> getSearchFields() {
		return searchFields;
	}

	public Set<String> getSearchTerms() {
		return searchTerms;
	}

	public Set<String> getCategories() {
		return attributes.get("category");
	}

	public void setCategories(Set<String> categories) {
		setAttribute("category", categories);
	}

	public Set<String> getSeasons() {
		return attributes.get("season");
	}

	public void setSeasons(Set<String> seasons) {
		setAttribute("season", seasons);
	}

	public Set<String> getDishTypes() {
		return attributes.get("dishtype");
	}

	public void setDishTypes(Set<String> dishTypes) {
		setAttribute("dishtype", dishTypes);
	}

	public Set<String> getTechniques() {
		return attributes.get("technique");
	}

	public void setTechniques(Set<String> techniques) {
		setAttribute("technique", techniques);
	}

	public Set<String> getOccasions() {
		return attributes.get("ocasion");
	}

	public void setOccasions(Set<String> occasions) {
		setAttribute("ocasion", occasions);
	}

	public Set<String> getLifestyles() {
		return attributes.get("lifestyle");
	}

	public void setLifestyles(Set<String> lifestyles) {
		setAttribute("lifestyle", lifestyles);
	}

	public void setSpecialNeeds(Set<String> specialNeeds) {
		setAttribute("specialneeds", specialNeeds);
	}

	public void setDifficulties(Set<String> difficulties) {
		setAttribute("difficulty", difficulties);
	}

	public void setLowInCalories(boolean lowInCalories) {
		// Removes first, so repeated true calls keep a single term, and false removes it.
		otherTerms.remove("lowincalories|true");
		if (lowInCalories) {
			otherTerms.add("lowincalories|true");
		}
	}
}
