/*
 * Adds nothing to BaseMapper; it gives the scan a concrete mapper type to register.
 */
package com.drasato.pscommon.example;

import com.drasato.pscommon.dao.base.BaseMapper;

public interface UserMapper extends BaseMapper {
}
