/*
 * Contract for one check run before a host joins a show: it grades the failure against a
 * HostJoinValidator, describes it, and may offer a resolve action.
 */
package com.draviria.joyride.game.gameshow.host;

import k.a.a.j1.u.hostjoin.HostJoinValidator;

public interface ShowJoinValidation {
    String getFailureText();

    String getResolveTip();

    boolean isResolvable();

    FailureLevel validationFailureLevel(HostJoinValidator validator);

    void resolve();

    enum FailureLevel {
        NO_ISSUE,
        WARNING,
        ERROR
    }
}
