/*
 * Checks that JsonUtil returns null instead of throwing on truncated, empty, literal null and
 * wrongly typed input. It also checks that a JSON array becomes a list that can be changed.
 */
package com.lormerex.framework.utils.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class JsonUtilTest {

	static class Item {
		int id;
		String name;
	}

	@Test
	public void badInputGivesNull() {
		assertNull(JsonUtil.json2JavaBean("{\"id\":", Item.class));
		assertNull(JsonUtil.json2JavaBean("", Item.class));
		assertNull(JsonUtil.json2JavaBean("null", Item.class));
		// Here the JSON is valid, but "x" cannot fill the int id, and that also yields null.
		assertNull(JsonUtil.jsonArray2Java("[{\"id\":\"x\"}]", new TypeToken<ArrayList<Item>>() {}.getType()));
		assertNull(JsonUtil.jsonArray2Java("not json", new TypeToken<ArrayList<Item>>() {}.getType()));
	}

	@Test
	public void arrayParsesToMutableList() {
		List<Item> items = JsonUtil.jsonArray2Java("[{\"id\":1,\"name\":\"a\"},{\"id\":2,\"name\":\"b\"}]",
				new TypeToken<ArrayList<Item>>() {}.getType());
		assertEquals(2, items.size());
		assertEquals("b", items.get(1).name);
		// remove would throw on an unmodifiable list, so this shows the parsed result can be
		// changed.
		items.remove(0);
		assertEquals(2, items.get(0).id);
	}
}
