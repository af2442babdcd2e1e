/*
 * Joins the request and response mapper contracts into one type, adding no members of its own.
 */
package kt.api.mapper.impl

import kt.api.mapper.RequestMapper
import kt.api.mapper.ResponseMapper

interface MobileDevicesMapper : RequestMapper, ResponseMapper
