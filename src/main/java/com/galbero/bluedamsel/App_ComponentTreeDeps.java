/*
 * Empty final class with no members, holding neither state nor behavior.
 */
package com.galbero.bluedamsel;

public final class App_ComponentTreeDeps {

}
