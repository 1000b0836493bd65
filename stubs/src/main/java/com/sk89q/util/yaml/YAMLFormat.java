// Stand-in for WorldEdit's YAMLFormat: how a YAMLProcessor writes its file.
package com.sk89q.util.yaml;

import org.yaml.snakeyaml.DumperOptions.FlowStyle;

public enum YAMLFormat {
	EXTENDED(FlowStyle.BLOCK);

	final FlowStyle style;

	YAMLFormat(FlowStyle style) {
		this.style = style;
	}
}
