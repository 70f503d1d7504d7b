/*
 * Decides for each LocalDataStep whether locally stored data must be refreshed, and otherwise
 * passes reads, updates and clears straight to a VersionRepository held in a Lazy.
 * shouldCheckForUpdate looks at the stored app version and then compares the local and server
 * category query parameters, clearing the step's local map when either check calls for a refresh.
 * shouldCheckForVersion compares the stored local and server data version numbers. Both checks
 * only read what the repository holds, so server versions and parameter maps have to be written
 * through the update methods before the checks mean anything.
 */
package com.draviria.joyride.diff.local.handlers;

import com.draviria.joyride.diff.local.enums.LocalDataStep;
import com.draviria.joyride.diff.local.repository.VersionRepository;

import java.util.Iterator;
import java.util.Map;

import app.update.popup.AppUpdateManager;
import com.google.gson.JsonObject;
import app.engage.core.LazyFactory;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class LocalDataVersionHandler {
   /**
    * Kotlin delegated-property metadata; its single entry describes versionRepository and is
    * filled in the static block.
    */
   public static final KProperty[] $$delegatedProperties;
   /**
    * The repository is created by this supplier through LazyFactory rather than when the handler
    * is constructed, and every method reaches it through getVersionRepository.
    */
   public final Lazy versionRepository$delegate = LazyFactory.lazy((Function0<VersionRepository>) () -> new VersionRepository());

   static {
      KProperty[] properties = new KProperty[1];
      PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LocalDataVersionHandler.class), "versionRepository", "getVersionRepository()Lcom/draviria/joyride/diff/local/repository/VersionRepository;");
      Reflection.property1(reference);
      properties[0] = reference;
      $$delegatedProperties = properties;
   }

   /**
    * True only when both maps have the same size and each server key maps to an equal non-null
    * local value; for example, local {a=1,b=2} against server {a=1,b=3} stops at b and returns
    * false, and two empty maps return true.
    */
   private final boolean checkIfCategoryParamsAreEqual(LocalDataStep step) {
      boolean equal = false;
      Map<String, String> localParams = this.getLocalCategoryQueryParamMap(step);
      Map<String, String> serverParams = this.getServercategoryQueryParamsMap(step);
      // Equal sizes plus every server key found locally means the key sets match, so checking one
      // direction is enough.
      if(localParams.size() == serverParams.size()) {
         Iterator<Map.Entry<String, String>> iterator = serverParams.entrySet().iterator();

         do {
            if(!iterator.hasNext()) {
               equal = true;
               break;
            }

            Map.Entry<String, String> entry = iterator.next();
            String localValue = localParams.get(entry.getKey());
            // A null local value counts as a mismatch even when the server value is also null.
            if(localValue == null || !localValue.equals(entry.getValue())) {
               break;
            }
         } while(true);
      }

      return equal;
   }

   public final VersionRepository getVersionRepository() {
      Lazy lazy = this.versionRepository$delegate;
      KProperty property = $$delegatedProperties[0];
      return (VersionRepository)lazy.getValue();
   }

   /**
    * Delegates the wholesale clear to the repository; unlike clearLocalMap it takes no step.
    */
   public final void clealAllLocalData() {
      this.getVersionRepository().clearAllLocalData();
   }

   public final void clearLocalMap(LocalDataStep step) {
      if(step != null) {
         this.getVersionRepository().clearLocalMap(step);
      } else {
         Intrinsics.checkParameterIsNotNull(null, "step");
         throw null;
      }
   }

   public final void clearServerCategoryFilterParamMap() {
      this.getVersionRepository().clearServerCategoryFilterParamMap();
   }

   public final void clearServerCategoryQueryParamMap() {
      this.getVersionRepository().clearServerCategoryQueryParamMap();
   }

   public final void clearServerDataMap() {
      this.getVersionRepository().clearServerDataMap();
   }

   /**
    * These getters only null-check the step and return whatever the repository gives for it.
    */
   public final String getLocalAppVersion(LocalDataStep step) {
      if(step != null) {
         return this.getVersionRepository().getLocalAppVersion(step);
      } else {
         Intrinsics.checkParameterIsNotNull(null, "step");
         throw null;
      }
   }

   public final Map<String, String> getLocalCategoryQueryParamMap(LocalDataStep step) {
      if(step != null) {
         return this.getVersionRepository().getLocalCategoryQueryParamMap(step);
      } else {
         Intrinsics.checkParameterIsNotNull(null, "step");
         throw null;
      }
   }

   public final long getLocalDataVersion(LocalDataStep step) {
      if(step != null) {
         return this.getVersionRepository().getLocalDataVersion(step);
      } else {
         Intrinsics.checkParameterIsNotNull(null, "step");
         throw null;
      }
   }

   public final long getServerDataVersion(LocalDataStep step) {
      if(step != null) {
         return this.getVersionRepository().getServerDataVersion(step);
      } else {
         Intrinsics.checkParameterIsNotNull(null, "step");
         throw null;
      }
   }

   public final JsonObject getServercategoryFilterParamsMap(LocalDataStep step) {
      if(step != null) {
         return this.getVersionRepository().getServercategoryFilterParamsMap(step);
      } else {
         Intrinsics.checkParameterIsNotNull(null, "step");
         throw null;
      }
   }

   public final Map<String, String> getServercategoryQueryParamsMap(LocalDataStep step) {
      if(step != null) {
         return this.getVersionRepository().getServercategoryQueryParamsMap(step);
      } else {
         Intrinsics.checkParameterIsNotNull(null, "step");
         throw null;
      }
   }

   /**
    * Clears the step's local map and returns true when AppUpdateManager reports the app above the
    * stored local app version, or else when the local and server category query parameters differ;
    * the parameter comparison runs only if the version check is false.
    */
   public final boolean shouldCheckForUpdate(LocalDataStep step) {
      boolean shouldUpdate = false;
      if(step != null) {
         if(AppUpdateManager.getInstance().isAboveVersion(this.getLocalAppVersion(step))) {
            // Clearing happens inside the check, so a caller that only asks whether an update is
            // due also discards the step's stored local data.
            this.clearLocalMap(step);
            shouldUpdate = true;
         } else if(!this.checkIfCategoryParamsAreEqual(step)) {
            this.clearLocalMap(step);
            shouldUpdate = true;
         }

         return shouldUpdate;
      } else {
         Intrinsics.checkParameterIsNotNull(null, "step");
         throw null;
      }
   }

   /**
    * Returns true when the local version is 0 or the server version is newer; for example, local 5
    * with server 7 gives true, local 7 with server 5 gives false, and local 0 gives true whatever
    * the server holds.
    */
   public final boolean shouldCheckForVersion(LocalDataStep step) {
      if(step != null) {
         long localDataVersion = this.getLocalDataVersion(step);
         long serverDataVersion = this.getServerDataVersion(step);
         return localDataVersion == 0L || serverDataVersion > localDataVersion;
      } else {
         Intrinsics.checkParameterIsNotNull(null, "step");
         throw null;
      }
   }

   /**
    * Both version setters pass the step and the long straight to the repository, with no
    * comparison or range check.
    */
   public final void updateLocalVersion(LocalDataStep step, long version) {
      if(step != null) {
         this.getVersionRepository().updateLocalVersion(step, version);
      } else {
         Intrinsics.checkParameterIsNotNull(null, "step");
         throw null;
      }
   }

   public final void updateServerDataVersion(LocalDataStep step, long version) {
      if(step != null) {
         this.getVersionRepository().updateServerDataVersion(step, version);
      } else {
         Intrinsics.checkParameterIsNotNull(null, "step");
         throw null;
      }
   }

   /**
    * A null step or null map fails the Kotlin parameter check before the repository is touched.
    */
   public final void updateServercategoryFilterParamsMap(LocalDataStep step, JsonObject filterParams) {
      if(step != null) {
         if(filterParams != null) {
            this.getVersionRepository().updateServercategoryFilterParamsMap(step, filterParams);
         } else {
            Intrinsics.checkParameterIsNotNull(null, "version");
            throw null;
         }
      } else {
         Intrinsics.checkParameterIsNotNull(null, "step");
         throw null;
      }
   }

   public final void updateServercategoryQueryParamsMap(LocalDataStep step, Map<String, String> map) {
      if(step != null) {
         if(map != null) {
            this.getVersionRepository().updateServercategoryQueryParamsMap(step, map);
         } else {
            Intrinsics.checkParameterIsNotNull(null, "version");
            throw null;
         }
      } else {
         Intrinsics.checkParameterIsNotNull(null, "step");
         throw null;
      }
   }
}
