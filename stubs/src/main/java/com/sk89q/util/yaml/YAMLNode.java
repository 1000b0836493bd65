// Stand-in for WorldEdit's YAMLNode: reads and writes the keys of one YAML mapping.
package com.sk89q.util.yaml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YAMLNode {
	protected Map<String, Object> root;

	public YAMLNode(Map<String, Object> root) {
		this.root = root;
	}

	public Object getProperty(String path) {
		return root.get(path);
	}

	public void setProperty(String path, Object value) {
		root.put(path, value);
	}

	public String getString(String path, String def) {
		Object value = getProperty(path);
		return value == null ? def : value.toString();
	}

	@SuppressWarnings("unchecked")
	public YAMLNode getNode(String path) {
		Object value = getProperty(path);
		return value instanceof Map ? new YAMLNode((Map<String, Object>) value) : null;
	}

	/**
	 * The mappings in the list at path, or def where there is no list.
	 */
	@SuppressWarnings("unchecked")
	public List<YAMLNode> getNodeList(String path, List<YAMLNode> def) {
		Object value = getProperty(path);
		if (!(value instanceof List)) {
			return def;
		}
		List<YAMLNode> nodes = new ArrayList<YAMLNode>();
		for (Object item : (List<?>) value) {
			if (item instanceof Map) {
				nodes.add(new YAMLNode((Map<String, Object>) item));
			}
		}
		return nodes;
	}
}
