/*
 * Parses command-line arguments into an ordered list of options, each with an optional value and a
 * processed flag. One command line is kept for the whole process behind synchronized get and set.
 */
package de.obvara.tools.cli;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A command line of options "-name" and "-name value"; an argument that
 * follows an option with a value is an option without a name.
 */
public class CLICommandline implements ICLICommandline {

	/**
	 * Starts as an empty command line, so get has a value before set is called.
	 */
	private static ICLICommandline Current = new CLICommandline(new String[0]);

	public static synchronized ICLICommandline get() {
		return Current;
	}

	public static synchronized void set(ICLICommandline commandline) {
		Current = commandline;
	}

	private final String[] args;

	private final List<Option> options = new ArrayList<>();

	public CLICommandline(String[] args) {
		this.args = args.clone();
		Option last = null;
		for (String arg : args) {
			// A lone "-" is not taken as an option name; it falls through and is handled as a
			// value.
			if (arg.startsWith("-") && arg.length() > 1) {
				last = new Option(arg.substring(1));
				options.add(last);
			} else if (last != null && last.value == null) {
				last.value = arg;
			} else {
				Option option = new Option(null);
				option.value = arg;
				options.add(option);
			}
		}
	}

	@Override
	public ICLIOption getOption(String name) {
		for (Option option : options) {
			// Unnamed options have a null name and never match here.
			if (name.equals(option.name)) {
				return option;
			}
		}
		return null;
	}

	public List<? extends ICLIOption> getOptions() {
		return options;
	}

	@Override
	public String toString() {
		return Arrays.toString(args);
	}

	private static class Option implements ICLIOption {

		private final String name;

		private boolean processed;

		private String value;

		public Option(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getValue() {
			return value;
		}

		@Override
		public boolean isProcessed() {
			return processed;
		}

		@Override
		public void setProcessed(boolean processed) {
			this.processed = processed;
		}

		@Override
		public String toString() {
			return name == null ? value : "-" + name;
		}
	}
}
