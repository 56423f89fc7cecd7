/*
 * Checks the JSON parsing layer against server replies and hand-written malformed strings.
 * JsonParser is called directly and returns its result, while JsonParserAsync parses in the
 * background and reports to a JsonParsingListener; parse bridges the two by collecting what the
 * listener receives and waiting for it. Each reply is fetched with call, using an endpoint path
 * and a query joined by "?".
 */
package com.mivatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.mivatec.services.EattrServiceException;
import com.mivatec.services.EattrServiceException.ServiceErrorType;
import com.mivatec.ui.activity.deals.data.Deal;
import com.mivatec.ui.data.Cuisine;
import com.mivatec.ui.data.RestaurantDetails;
import com.mivatec.ui.data.RestaurantList;
import com.mivatec.ui.data.RestaurantReviewsResponseObj;
import com.mivatec.ui.data.RestaurantTipResponseObj;
import com.mivatec.ui.data.Zones;
import com.mivatec.ui.data.parser.JsonParser;
import com.mivatec.ui.data.parser.JsonParserAsync;
import com.mivatec.ui.data.parser.JsonParserAsync.ParsingMethodType;
import com.mivatec.ui.data.parser.JsonParsingListener;

public class ParserTest extends ScreenTestBase {

	/**
	 * Pizza search for city_id 4, first 20 results; the sync and async tests both parse its reply.
	 */
	private static final String PIZZA = "city_id=4&q=pizza&start=0&count=20";
	/**
	 * Built with a null argument; JUnit makes a new test instance per method, so tests share no
	 * parser.
	 */
	private final JsonParser parser = new JsonParser(null);

	// Rule: JsonParser reads every reply shape the server sends.
	@Test
	public void jsonParserReadsTheServersReplies() throws Exception {
		RestaurantList list = parser.getParsedRestaurantList(call("search.json" + "?" + PIZZA));
		// resultsFound is the server's count, 2 for this query.
		assertEquals(2, list.getResultsFound());
		assertEquals("Napoli Wood Fire", list.getRestaurants().get(0).getName());
		assertEquals(105, list.getRestaurants().get(1).get_id());
		assertEquals(12.9352, list.getRestaurants().get(1).getLatitude(), 1e-9);

		RestaurantDetails details = parser.getParsedRestaurantDetails(call("restaurant.json" + "?" + "id=101"));
		assertEquals("0", details.getIsPureVeg());
		assertEquals("3.5", details.getEditorRatingOverall());
		assertEquals("3", details.getUserReviewCount());
		// The URL is the failure message, so a mismatch shows the value read.
		assertTrue(details.getThumbUrl(), details.getThumbUrl().endsWith("/img/r101-0-thumb.png"));

		RestaurantReviewsResponseObj reviews = parser.getRestaurantReviews(call("reviews.json" + "?" + "id=105&start=10&count=10"));
		assertEquals("12", reviews.getReviewsCount());
		assertEquals("Arjun", reviews.getReviews().get(1).getUserName());

		// The cities call has an empty query, so the path ends in a bare "?".
		assertEquals("Bangalore", parser.getCityList(call("cities.json" + "?" + "")).get(0).getName());
		assertEquals("Indiranagar", parser.getZonesList(call("zones.json" + "?" + "city_id=4")).get(0).getZoneName());
		assertEquals("North Indian", parser.getCuisinesList(call("cuisines.json" + "?" + "city_id=4")).get(0).getCuisineName());

		// Only the first tip is checked: a check-in with one thumbs-up.
		RestaurantTipResponseObj tip = parser.getRestaurantTips(call("tip.get" + "?" + "restaurant_id=101")).getTips().get(0);
		assertEquals("Meera", tip.getTipCreatorName());
		assertEquals(1, tip.getThumpsUp());
		assertTrue(tip.isCheckIn());
		assertEquals(77.6408, tip.getLongitude(), 1e-9);
		assertEquals(3, parser.getRestaurantTags(call("tag.get" + "?" + "restaurant_id=101")).get(0).getRate_love());

		List<Deal> deals = parser.getParsedDealList(call("ogapi.php" + "?" + "city=Bangalore&cat=dining&limit=50"));
		assertEquals(6, deals.size());
		// getValue holds the original price, 400 for the first deal.
		assertEquals(400, deals.get(0).getValue());
		// "Free dessert" has no original price and no position: both stay unset.
		assertEquals(0, deals.get(2).getValue());
		assertEquals(0.0, deals.get(2).getLat(), 0);
	}

	// Rule: JsonParserAsync hands the parsed reply, or a parsing error, to its listener.
	@SuppressWarnings("unchecked")
	@Test
	public void jsonParserAsyncReportsToItsListener() throws Exception {
		// The listener hands back an Object, so each result is cast to the type its
		// ParsingMethodType yields.
		RestaurantList list = (RestaurantList) parse(call("search.json" + "?" + PIZZA), ParsingMethodType.ParsedRestaurantList);
		assertEquals("Pizza Paradiso", list.getRestaurants().get(1).getName());
		RestaurantDetails details = (RestaurantDetails) parse(call("restaurant.json" + "?" + "id=105"),
				ParsingMethodType.ParsedRestaurantDetails);
		assertTrue(details.getThumbUrl(), details.getThumbUrl().endsWith("/img/r105-0-thumb.png"));

		assertEquals("Indiranagar", ((List<Zones>) parse(call("zones.json" + "?" + "city_id=4"), ParsingMethodType.ZonesList)).get(0).getZoneName());
		assertEquals("North Indian", ((List<Cuisine>) parse(call("cuisines.json" + "?" + "city_id=4"), ParsingMethodType.CuisinesList)).get(0).getCuisineName());
		assertEquals("12", ((RestaurantReviewsResponseObj) parse(call("reviews.json" + "?" + "id=105&start=10&count=10"),
				ParsingMethodType.RestaurantReviews)).getReviewsCount());

		// No reply: an error typed PARSING_ERROR.
		assertEquals(ServiceErrorType.PARSING_ERROR, parse(null, ParsingMethodType.ParsedRestaurantList));
	}

	// Rule: a malformed reply gives JsonParser's partly filled or empty result, and an error from JsonParserAsync.
	@Test
	public void malformedRepliesGivePartialResults() throws Exception {
		// The header counts are read, but the single entry has only an id and is dropped:
		// resultsFound stays 5 while the list is empty.
		RestaurantList list = parser.getParsedRestaurantList(
				"{\"resultsFound\":5,\"resultsStart\":0,\"resultsShown\":2,\"results\":[{\"result\":{\"id\":1}}]}");
		assertEquals(5, list.getResultsFound());
		assertEquals(0, list.getRestaurants().size());
		// The async parser reports a malformed reply, a missing key or a bad entry as a parsing error.
		assertEquals(ServiceErrorType.PARSING_ERROR, parse("<html>busy</html>", ParsingMethodType.ParsedRestaurantList));
		// A details reply without its location block.
		assertEquals(ServiceErrorType.PARSING_ERROR, parse("{\"id\":\"7\",\"name\":\"Half\"}", ParsingMethodType.ParsedRestaurantDetails));
		// A city entry with an id but no name.
		assertEquals(ServiceErrorType.PARSING_ERROR, parse("{\"cities\":[{\"city\":{\"id\":4}}]}", ParsingMethodType.CityList));

		// With a location block the same half reply parses; fields absent from it, such as the
		// phone, stay null.
		RestaurantDetails details = parser.getParsedRestaurantDetails(
				"{\"id\":\"7\",\"name\":\"Half\",\"location\":{\"address\":\"1 Road\",\"latitude\":\"1\",\"longitude\":\"2\"}}");
		assertEquals("1 Road", details.getAddress());
		assertNull(details.getPhone());
		// An empty object gives a tips holder whose list is null, not empty.
		assertNull(parser.getRestaurantTips("{}").getTips());
		// A bad entry ends the list; the ones before it are kept.
		assertEquals(1, parser.getZonesList("{\"zones\":[{\"zone\":{\"zone_id\":\"1\",\"name\":\"A\",\"city_id\":\"4\"}},{}]}").size());
	}

	/** Runs the async parser; returns what reached the listener: the result, or the error type. */
	private static Object parse(String reply, ParsingMethodType type) throws Exception {
		// Records whichever callback fires: a success adds the result, an error adds only its
		// type, so callers can compare either with assertEquals.
		List<Object> got = new ArrayList<>();
		new JsonParserAsync(reply, type, new JsonParsingListener() {
			@Override
			public void onParseSuccess(Object response) {
				got.add(response);
			}

			@Override
			public void onParseError(Object response, EattrServiceException exception) {
				got.add(exception.getErrorType());
			}
		}).execute("");
		// Waits until the listener has reported, then returns the first report.
		waitFor(() -> !got.isEmpty());
		return got.get(0);
	}
}
