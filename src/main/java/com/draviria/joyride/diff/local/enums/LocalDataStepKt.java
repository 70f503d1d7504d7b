/*
 * Looks up a LocalDataStep by its constant name through a linear scan of values().
 */
package com.draviria.joyride.diff.local.enums;

import kotlin.jvm.internal.Intrinsics;

public final class LocalDataStepKt {
   public static final LocalDataStep getLocalStep(String value) {
      if(value == null) {
         Intrinsics.checkParameterIsNotNull(null, "value");
         throw null;
      } else {
         LocalDataStep[] steps = LocalDataStep.values();
         int count = steps.length;
         int index = 0;

         LocalDataStep result;
         while(true) {
            if(index >= count) {
               result = null;
               break;
            }

            LocalDataStep step = steps[index];
            // Matches the exact, case-sensitive constant name, so "GAME_DATA" resolves, while the
            // category "gameData", "game_data" or any unknown string returns null.
            if(step.name().equals(value)) {
               result = step;
               break;
            }

            ++index;
         }

         return result;
      }
   }
}
