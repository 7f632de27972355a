/*
 * Wraps Android system queries (package info, system services, network type, system properties,
 * intent resolution, location updates) behind feature gates and permission checks, mostly calling
 * the platform by reflection with method and class names produced by StringDecoder.decode. A
 * single shared instance keeps the first Context, the package manager and a network service in
 * fields that are filled lazily. Package info for the app's own package goes through getCached,
 * which memoises results in three maps keyed by one string. Other packages are queried directly
 * each time. The constructor warms that cache for the own package.
 */
package com.mob.tools.binder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.mob.commons.CSCenter;
import com.mob.commons.FeatureGate;
import com.mob.tools.MobLog;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.ReflectHelper;
import com.mob.tools.utils.ServiceFilter;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * this class makes calling system method more quickly using a cache to intercept some requested result.
 */
public class SystemInfoCache {
	private String packageName;
	private Context context;
	/**
	 * Results by key; null results are never stored, so a key that has a ref count but no value
	 * marks a load that returned null.
	 */
	private ConcurrentHashMap<String, Object> valueCache;
	/**
	 * Number of completed loads per key; getCachedWithOptions treats its mere presence as proof
	 * that the key was loaded before.
	 */
	private ConcurrentHashMap<String, Integer> refCounts;
	/**
	 * Absolute expiry in epoch millis, set only when a positive lifetime is given; getCached
	 * passes 0, so it never sets one.
	 */
	private ConcurrentHashMap<String, Long> expireTimes;
	private PackageManager packageManager;
	/**
	 * Shared by both network-type methods, so whichever runs first fetches the service and the
	 * other reuses it.
	 */
	private Object networkService;
	private static SystemInfoCache instance;

	private SystemInfoCache(Context ctx) {
		this.context = ctx;
		valueCache = new ConcurrentHashMap<String, Object>();
		refCounts = new ConcurrentHashMap<String, Integer>();
		expireTimes = new ConcurrentHashMap<String, Long>();
		packageName = ctx.getPackageName();
		try {
			// 64 + 128 + 1 is 193, which is none of 0, 1, 64 or 128, so getPackageInfo keeps it
			// and fills the key gpisys-<own package>-193 that those common flags also map to;
			// failures are only logged so construction still succeeds.
			getPackageInfo(packageName, 64 + 128 + 1);
		} catch(Throwable t) {
			MobLog.getInstance().d(t);
		}
	}

	/********************* getApplicationInfo ********************/
	public ApplicationInfo getApplicationInfo() {
		return context.getApplicationInfo();
	}

	/**
	 * Double-checked creation; the Context from the first call is kept for the instance's lifetime
	 * and later arguments are ignored.
	 */
	public static SystemInfoCache getInstance(Context ctx) {
		if(instance == null) {
			synchronized(SystemInfoCache.class) {
				if(instance == null) {
					instance = new SystemInfoCache(ctx);
				}
			}
		}
		return instance;
	}

	/**
	 * @param name the name of the target service
	 */
	public Object getSystemService(String name) {
		// Returns null when the gate is off, when ServiceFilter rejects the name or when the
		// decoded service is unavailable; otherwise returns whatever the reflective call with name
		// yields.
		if (FeatureGate.canGetSystemService()) {
			if (!ServiceFilter.getInstance().isAvailable(name)) {
				return null;
			}
			Object obj = DH.SyncMtd.getSystemServiceSafe(com.mob.commons.StringDecoder.decode("008eQcb^abg]bgcb-c"));
			if (obj != null) {
				return ReflectHelper.invokeInstanceMethodNoThrow(obj, com.mob.commons.StringDecoder.decode("020Bcc dg5da2b:df3gKgaYc,cbdd:cUdacbLabgQbgcb0c"), null, name);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * @return -1 below API 24 or without the permission
	 */
	public int getNetworkType2() {
		if (Build.VERSION.SDK_INT < 24 ||
		    !DH.SyncMtd.checkPermission(com.mob.commons.StringDecoder.decode("035bcWbabhcbbgbadb-hdNbhbdbgdfdfbgcbAcCdbefeecjdibfeidhejcfeebfchcicjciee"))) {
			return -1;
		}
		// When phone-state data is disabled, the value comes from CSCenter instead of the system.
		if (CSCenter.getInstance().isPhoneStateDataEnable()) {
			if (networkService == null) {
				networkService = DH.SyncMtd.getSystemServiceSafe(com.mob.commons.StringDecoder.decode("005hfUcb3cd"));
			}
			// -1 is the fallback handed to the no-throw reflective call.
			return (Integer) ReflectHelper.invokeInstanceMethodNoThrow(networkService, com.mob.commons.StringDecoder.decode("018 ccQdg]diHbgb*cf]dg,ddcbbhbjcibi$hd"), -1);
		} else {
			return CSCenter.getInstance().getNetworkType();
		}
	}

	/**
	 * @param name  属性命名
	 */
	public String getSystemProperty(String name) {
		return getSystemPropertyOrDefault(name, "");
	}

	/**
	 * Loads the decoded class and invokes its decoded static method; a null result, including one
	 * from a failed lookup, yields defValue, and anything else is turned into a string with
	 * String.valueOf.
	 */
	public String getSystemPropertyOrDefault(String name, String defValue) {
		Class<?> targetClass = ReflectHelper.importClassNoThrow(com.mob.commons.StringDecoder.decode("027bc,babhcbbgbadbcbdfdbchbidfPgd^bdeibhcbAhdJbhZgWbg:d_df"), null);
		Object obj = ReflectHelper.invokeStaticMethodNoThrow(targetClass, com.mob.commons.StringDecoder.decode("003Ycc9dg"), defValue, name);
		if (obj != null) {
			return String.valueOf(obj);
		}
		return defValue;
	}

	/********************* getNetworkType *******************/
	public int getNetworkTypeSafe() {
		// Differs from getNetworkType2 by checking the permission through the PermissionChecker
		// delegate and having no API-level check.
		PermissionChecker pc = PermissionChecker.getInstance(context);
		if (!pc.getDelegate().isGranted(com.mob.commons.StringDecoder.decode("035bc6babhcbbgbadb-hdXbhbdbgdfdfbgcbVc5dbefeecjdibfeidhejcfeebfchcicjciee"))) {
			return -1;
		}
		if (CSCenter.getInstance().isPhoneStateDataEnable()) {
			if (networkService == null) {
				networkService = DH.SyncMtd.getSystemServiceSafe(com.mob.commons.StringDecoder.decode("005hf$cb9cd"));
			}
			return (Integer) ReflectHelper.invokeInstanceMethodNoThrow(networkService, com.mob.commons.StringDecoder.decode("014SccXdg;cfYdgKddcbbhbjcibiVhd"), -1);
		} else {
			return CSCenter.getInstance().getNetworkType();
		}
	}

	/********************* getNetworkInterfaces ********************/
	public Enumeration<NetworkInterface> getNetworkInterfaces() {
		// Any failure, including a SocketException, is logged as a warning and turned into null.
		try {
			return NetworkInterface.getNetworkInterfaces();
		} catch(Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
		// The Class array pins the second parameter to primitive int, because flags is boxed to
		// Integer in the argument array; null is returned when the query gate is off.
		if(FeatureGate.canQueryPackages()) {
			return ReflectHelper.invokeInstanceMethod(
					context.getPackageManager(), com.mob.commons.StringDecoder.decode("019Ubcbe;d,bhbicgEcgdcgYch?d$bhbbbgCad7df"),
					new Object[]{intent, flags},
					new Class[]{Intent.class, int.class},
					null
			);
		} else {
			return null;
		}
	}

	public ResolveInfo resolveIntent(Intent intent, int flags) {
		if(FeatureGate.canQueryPackages()) {
			return ReflectHelper.invokeInstanceMethod(
					context.getPackageManager(), com.mob.commons.StringDecoder.decode("015(bh*dSdfcb>eEbb3d$cj(ag(bgbbbg'g,bi"),
					new Object[]{intent, flags},
					new Class[]{Intent.class, int.class},
					null
			);
		} else {
			return null;
		}
	}

	/********************* getAppInfo ********************/
	public ApplicationInfo getAppInfo(String pkgName, int flags)
			throws PackageManager.NameNotFoundException {
		// Lazily fills the package manager field that getPackageInfo also uses.
		if(packageManager ==  null) {
			packageManager = context.getPackageManager();
		}
		// The app's own package is allowed even when package queries are gated off; a missing
		// package throws NameNotFoundException from PackageManager.
		if(TextUtils.equals(pkgName, context.getPackageName()) || FeatureGate.canQueryPackages()) {
			return packageManager.getApplicationInfo(pkgName, flags);
		} else {
			return null;
		}
	}

	/********************* getPackageInfo ********************/
	public Object getPackageInfo(final String pkgName, final int flags)
			throws Throwable {
		if(packageManager ==  null) {
			packageManager = context.getPackageManager();
		}
		// Only the own package uses the cache; other packages need the query gate and are fetched
		// fresh on every call.
		boolean isSelfInfo = pkgName.equals(packageName);
		if(!isSelfInfo && !FeatureGate.canQueryPackages()) {
			return null;
		}
		if(isSelfInfo) {
			final int tFlags;
			// common flag values of the own package share one cached query with flags 193 (1 | 64 | 128)
			if (flags != 0 && flags != 1 && flags != 128 && flags != 64) {
				tFlags = flags;
			} else {
				tFlags = 193;
			}
			Object obj = getCached("gpisys-" + pkgName + "-" + tFlags, new Loader<Object>() {
				@Override
				protected Object load() throws Throwable {
					return queryPackageInfo(pkgName, tFlags);
				}
			}, null);
			// If the shared 193 query gave nothing, retry with the caller's exact flags under a
			// key of its own; e.g. flags 0 first tries gpisys-pkg-193, then gpisys-pkg-0.
			if (obj == null && tFlags == 193) {
				obj = getCached("gpisys-" + pkgName + "-" + flags, new Loader<Object>() {
					@Override
					protected Object load() throws Throwable {
						return queryPackageInfo(pkgName, flags);
					}
				}, null);
			}
			return obj;
		} else {
			return queryPackageInfo(pkgName, flags);
		}
	}

	private Object queryPackageInfo(String pkgName, int flags) throws Throwable {
		// API 25 and below call the package manager directly through DH; newer levels go through
		// PackageQuery.invokeRemote.
		if(Build.VERSION.SDK_INT <= 25) {
			return DH.SyncMtd.invokeInstanceMethod(
				packageManager, com.mob.commons.StringDecoder.decode("014_ccWdg'ei9ba,bjHbHcc(dRcg$cAcdcb"),
				new Object[]{pkgName, flags},
				new Class[]{String.class, int.class}
			);
		} else {
			return PackageQuery.invokeRemote(context, pkgName, flags);
		}
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			Object listener) {
		// Does nothing when location requests are gated off or when ServiceFilter rejects the
		// provider.
		if (!FeatureGate.canRequestLocation()) {
			return;
		}
		try {
			if (ServiceFilter.getInstance().isAvailable(provider)) {
				Object service = DH.SyncMtd.getSystemServiceSafe(com.mob.commons.StringDecoder.decode("008e,cb[abgCbgcb)c"));
				// The listener type is loaded by name to build the exact parameter list; a missing
				// class or a failed call is logged as a warning, not thrown.
				Class<?> listenerClass = Class.forName(com.mob.commons.StringDecoder.decode("033bcHbabhcbbgbadb*eHcb$abg=bgcbTc'dbdacbXabg+bgcbBc0dabgdf;gdcd]bh"));
				if (service != null) {
					ReflectHelper.invokeInstanceMethod(service, com.mob.commons.StringDecoder.decode("022Ebh;dObcbeId;df<gFdacb[abgBbgcb$c8ceCh9ba%bgdHdf"),
						new Object[]{provider, minTime, minDistance, listener, com.mob.commons.worker.LooperHolder.getInstance().getLooper()}, new Class<?>[]{String.class, long.class, float.class, listenerClass, Looper.class});
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
	}

	public Enumeration<InetAddress> getInetAddresses(final NetworkInterface ni) {
		// Null is the default when the reflective call fails.
		return ReflectHelper.invokeInstanceMethodNoThrow(ni, com.mob.commons.StringDecoder.decode("0169cc.dg$cg7cdg9cjbababh3d=dfdf)d_df"), null);
	}

	/**
	 * Lets a loader throw any Throwable, which getCachedWithOptions catches.
	 */
	private abstract static class Loader<T> {
		protected abstract T load() throws Throwable;
	}

	private <T> T getCached(String key, Loader<T> loader, T defaultValue) {
		return getCachedWithOptions(key, loader, 0, defaultValue, false);
	}

	/**
	 * A null key bypasses the cache. For a known key, a stored value is reused, and a key loaded
	 * before with no stored value returns defaultValue without loading again unless gonnaChange is
	 * set. A load happens on first use, after expiry or when gonnaChange is true; non-null results
	 * are stored and the ref count is incremented. If load throws, the error is logged and no
	 * count is recorded, so the next call tries again.
	 */
	private <T> T getCachedWithOptions(String key, Loader<T> loader, long lifeTimeMillis,
			T defaultValue, boolean gonnaChange) {
		T value = null;
		try {
			if(key == null) {
				value = loader.load();
			} else {
				Integer refCount = refCounts.get(key);
				if(refCount != null) {
					value = (T) valueCache.get(key);
					if (value != null || gonnaChange) {
						// avoid to query
					} else {
						return defaultValue;
					}
				}
				Long expTime = expireTimes.get(key);
				// Keys without an expiry time never expire.
				boolean expired = expTime != null ? System.currentTimeMillis() >= expTime.longValue(): false;
				if(value == null || expired || gonnaChange) {
					value = loader.load();
					if (value != null) {
						valueCache.put(key, value);
						if(lifeTimeMillis > 0) {
							expireTimes.put(key, System.currentTimeMillis() + lifeTimeMillis);
						}
					}
					if(refCount == null) {
						refCounts.put(key, 1);
					} else {
						refCounts.put(key, refCount.intValue() + 1);
					}
				}
			}
		} catch(Throwable t) {
			MobLog.getInstance().d(t);
		}
		return value != null ? value : defaultValue;
	}
}
