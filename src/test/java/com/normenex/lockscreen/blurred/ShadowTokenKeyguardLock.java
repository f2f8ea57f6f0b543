/*
 * Replaces KeyguardManager.KeyguardLock under Robolectric with a shadow that records which lock
 * instances still hold the keyguard disabled. The locks are kept in one static set, which tests
 * query through keyguardEnabled.
 */
package com.normenex.lockscreen.blurred;

import android.app.Application;
import android.app.KeyguardManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashSet;
import java.util.Set;

/**
 * Each lock is its own token, as on a device: the keyguard stays disabled while any lock that
 * disabled it has not re-enabled it. Each test's application starts with none.
 */
@Implements(KeyguardManager.KeyguardLock.class)
public class ShadowTokenKeyguardLock {

	private static final Set<ShadowTokenKeyguardLock> disabled = new HashSet<ShadowTokenKeyguardLock>();
	private static Application application;

	private static Set<ShadowTokenKeyguardLock> disabled() {
		// Robolectric gives each test a new application, so seeing a different one clears the
		// tokens left by the previous test.
		if (application != RuntimeEnvironment.getApplication()) {
			application = RuntimeEnvironment.getApplication();
			disabled.clear();
		}
		return disabled;
	}

	@Implementation
	protected void disableKeyguard() {
		// The shadow has no equals, so a lock counts once however often it disables, and
		// re-enabling from a lock that never disabled changes nothing.
		disabled().add(this);
	}

	@Implementation
	protected void reenableKeyguard() {
		disabled().remove(this);
	}

	public static boolean keyguardEnabled() {
		return disabled().isEmpty();
	}
}
