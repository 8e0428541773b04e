package syvidor;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.JComponent;

/**
 * The panels that are registered once they are fully built; the set does not keep a panel alive.
 */
final class Bindings
{
	/**
	 * Every name below refers to this one instance, so registering through any of them fills the
	 * same set.
	 */
	static final Bindings binder = new Bindings();
	static final Bindings registry = binder;
	static final Bindings componentRegistry = binder;
	static final Bindings panelBinding = binder;
	static final Bindings layout = binder;
	static final Bindings style = binder;

	/**
	 * Weak keys let a panel be collected once nothing else holds it. The set is not synchronized,
	 * and a panel registered twice is kept once.
	 */
	private final Set<JComponent> panels = Collections.newSetFromMap(new WeakHashMap<JComponent, Boolean>());

	final void register(JComponent panel)
	{
		panels.add(panel);
	}

	final void bind(JComponent panel)
	{
		register(panel);
	}

	final void apply(JComponent panel)
	{
		register(panel);
	}

	final void applyPanelStyle(JComponent panel)
	{
		register(panel);
	}
}
