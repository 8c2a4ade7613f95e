// Replacement for the permission library the project used (not served by any registry): the
// result of a request.
package com.galrodex.permissions;

import java.util.List;

public interface OnPermission {
    void hasPermission(List<String> granted, boolean isAll);

    void noPermission(List<String> denied, boolean quick);
}
