package com.alrarix.install.examples;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.DefaultAWTWizardPanelImpl;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Does the installer host's part with the project's beans:
 * 
 * Runner [-Dname=value ...] [--console] BeanClass [property=value ...] [BeanClass ...]
 * 
 * Each bean is created, given its properties and attached to one wizard that
 * holds the services. Every bean is built first, as the installer's builder
 * does, then each runs in order: an action's execute, a condition's evaluate
 * (describe() and the result are printed), a panel shown in the AWT UI (the
 * console UI with --console) until its queryExit is true, a custom code
 * action's install, whose name=value pairs are installer variables.
 */
public class Runner {

	public static void main(String[] args) throws Exception {
		System.exit(run(new Wizard("$P(beanProduct.displayName)"), args));
	}

	/**
	 * @return 0, or nonzero when a bean can't be created, a property set,
	 * the build is canceled, a panel is left without going on or an install
	 * fails
	 */
	public static int run(Wizard wizard, String[] args) throws Exception {
		// The JDK picks its process launcher by os.name when it starts its first process:
		// that must happen before a setting such as -Dos.name=Windows names another platform.
		Class.forName("java.lang.ProcessImpl");
		boolean console = false;
		List<Object> beans = new ArrayList<>();
		Map<Object, Map<String, String>> variables = new HashMap<>();
		Object bean = null;
		for (String arg : args) {
			int eq = arg.indexOf('=');
			if (arg.startsWith("-D")) {
				System.setProperty(arg.substring(2, eq < 0 ? arg.length() : eq), eq < 0 ? "" : arg.substring(eq + 1));
			} else if (arg.equals("--console")) {
				console = true;
			} else if (eq < 0) {
				bean = create(arg);
				if (bean == null) {
					return 2;
				}
				attach(wizard, bean);
				variables.put(bean, new HashMap<>());
				beans.add(bean);
			} else if (bean instanceof CustomCodeAction) {
				variables.get(bean).put(arg.substring(0, eq), arg.substring(eq + 1));
			} else if (bean == null || !setProperty(bean, arg.substring(0, eq), arg.substring(eq + 1))) {
				System.out.println("Cannot set " + arg);
				return 2;
			}
		}

		WizardBuilderSupport support = new WizardBuilderSupport(wizard);
		for (Object built : beans) {
			if (built instanceof WizardBean) {
				((WizardBean) built).build(support);
			} else if (built instanceof WizardBeanCondition) {
				((WizardBeanCondition) built).build(support);
			}
		}
		if (support.isBuildCanceled()) {
			System.out.println("Build canceled");
			return 1;
		}

		for (Object run : beans) {
			if (run instanceof WizardPanel) {
				if (!show(wizard, (WizardPanel) run, console)) {
					return 1;
				}
			} else if (run instanceof WizardAction) {
				((WizardAction) run).execute(new WizardBeanEvent());
			} else if (run instanceof WizardBeanCondition) {
				WizardBeanCondition condition = (WizardBeanCondition) run;
				boolean result = condition.evaluate();
				System.out.println(condition.describe() + " -> " + result);
			} else if (run instanceof CustomCodeAction) {
				CustomCodeAction action = (CustomCodeAction) run;
				System.out.println(action.getInstallStatusMessage());
				try {
					action.install(new InstallerProxy(variables.get(run)));
				} catch (InstallException e) {
					System.out.println(e.getMessage());
					return 1;
				}
			}
		}
		return 0;
	}

	private static Object create(String className) {
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			System.out.println("Cannot create " + className + ": " + e);
			return null;
		}
	}

	/** A condition is attached to a bean of the wizard. */
	private static void attach(Wizard wizard, Object bean) {
		if (bean instanceof WizardBean) {
			((WizardBean) bean).setWizard(wizard);
			((WizardBean) bean).setBeanId("bean" + bean.getClass().getSimpleName());
		} else if (bean instanceof WizardBeanCondition) {
			WizardBean owner = new WizardBean();
			owner.setWizard(wizard);
			((WizardBeanCondition) bean).setWizardBean(owner);
		}
	}

	/** Calls the bean's setter for the name with a String, int or boolean. */
	private static boolean setProperty(Object bean, String name, String value) {
		String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (Method method : bean.getClass().getMethods()) {
			if (method.getName().equals(setter) && method.getParameterCount() == 1) {
				Class<?> type = method.getParameterTypes()[0];
				try {
					if (type == int.class) {
						method.invoke(bean, Integer.parseInt(value));
					} else if (type == boolean.class) {
						method.invoke(bean, Boolean.parseBoolean(value));
					} else {
						method.invoke(bean, value);
					}
					return true;
				} catch (Exception e) {
					System.out.println(name + ": " + e);
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Shows the panel through the impl named like it plus AWTImpl (ConsoleImpl
	 * with --console) until queryExit is true.
	 * 
	 * @return false when the window is closed or the input ends
	 */
	private static boolean show(Wizard wizard, WizardPanel panel, boolean console) throws Exception {
		if (!console) {
			AWTWizardUI ui = new AWTWizardUI();
			wizard.setUI(ui);
			DefaultAWTWizardPanelImpl impl = (DefaultAWTWizardPanelImpl) create(panel.getClass().getName() + "AWTImpl");
			impl.setPanel(panel);
			return ui.show(impl, panel.resolveString(wizard.getTitle()));
		}
		wizard.setUI(new ConsoleWizardUI());
		DefaultConsoleWizardPanelImpl impl = (DefaultConsoleWizardPanelImpl) create(panel.getClass().getName() + "ConsoleImpl");
		impl.setPanel(panel);
		TTYDisplay display = new TTYDisplay();
		try {
			do {
				impl.interact(display);
			} while (!panel.queryExit(new WizardBeanEvent()));
		} catch (UncheckedIOException e) {
			System.out.println(e.getCause().getMessage());
			return false;
		}
		return true;
	}
}
