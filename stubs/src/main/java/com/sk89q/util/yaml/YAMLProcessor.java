// Stand-in for WorldEdit's YAMLProcessor: a YAML file read and written through SnakeYAML.
package com.sk89q.util.yaml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YAMLProcessor extends YAMLNode {
	private final File file;
	private final Yaml yaml;

	/**
	 * The writeDefaults argument is ignored in this stub; in WorldEdit it makes getters given a
	 * default write that default into the node.
	 */
	public YAMLProcessor(File file, boolean writeDefaults, YAMLFormat format) {
		super(new LinkedHashMap<String, Object>());
		this.file = file;
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(format.style);
		yaml = new Yaml(options);
	}

	/**
	 * Throws FileNotFoundException, an IOException, where the file is missing.
	 */
	@SuppressWarnings("unchecked")
	public void load() throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			Object loaded = yaml.load(in);
			root = loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<String, Object>();
		}
	}

	public boolean save() {
		file.getParentFile().mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			yaml.dump(root, out);
			return true;
		}
		catch (IOException ex) {
			return false;
		}
	}
}
