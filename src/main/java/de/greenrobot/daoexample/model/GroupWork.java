/*
 * Group model whose toString gives its name, the text that list rows display.
 */
package de.greenrobot.daoexample.model;

public class GroupWork {
	private String name;

	@Override
	public String toString() {
		return name;
	}
}
