/*
 * Builds the Compose ConstraintSet that lays out a network settings panel as one vertical column:
 * a status row, a divider, a row of three radio buttons, four address rows that each pair a title
 * with an edit field, a second divider and a row of two buttons. Each element is tied by a string
 * id, so the composables it positions must carry the same ids through their layout id modifier.
 * Placement runs top-down, with each block's top linked to the bottom of the block above it by a
 * 13.5dp margin.
 */
package com.galbero.bluedamsel.dialog.utility

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintSet

/**
 * These strings are the only link between this set and the composables: a composable whose layout
 * id does not match one of them gets none of these constraints.
 */
const val NETWORK_STATE_TITLE_REF = "NetworkStateTitle"
const val NETWORK_STATE_TEXT_REF = "NetworkStateText"
const val DIVIDER1 = "Divider1"
const val DHCP_STATE_RADIO_BUTTON_REF = "DHCPStateRadioButton"
const val AUTO_IP_STATE_RADIO_BUTTON_REF = "AutoIpStateRadioButton"
const val STATIC_IP_STATE_RADIO_BUTTON_REF = "StaticIpStateRadioButton"
const val DIVIDER2 = "Divider2"
const val IP_ADDRESS_TITLE_REF = "IpAddressTitle"
const val IP_ADDRESS_EDIT_REF = "IpAddressEdit"
const val SUB_MASK_ADDRESS_TITLE_REF = "SubMaskAddressTitle"
const val SUB_MASK_ADDRESS_EDIT_REF = "SubMaskAddressEdit"
const val DEFAULT_GATEWAY_ADDRESS_TITLE_REF = "DefaultGatewayAddressTitle"
const val DEFAULT_GATEWAY_ADDRESS_EDIT_REF = "DefaultGatewayAddressEdit"
const val DNS_ADDRESS_TITLE_REF = "DNSAddressTitle"
const val DNS_ADDRESS_EDIT_REF = "DNSAddressEdit"
const val RESET_BUTTON = "ResetButton"
const val APPLY_BUTTON = "ApplyButton"


/**
 * Takes no input and keeps no state, so each call returns an equivalent new set.
 */
fun createUtilityIOConstraintSet(): ConstraintSet {
    return ConstraintSet {
        val networkStateTitleRef = createRefFor(NETWORK_STATE_TITLE_REF)
        val networkStateTextRef = createRefFor(NETWORK_STATE_TEXT_REF)
        val dhcpStateRadioButtonRef = createRefFor(DHCP_STATE_RADIO_BUTTON_REF)
        val autoIpStateRadioButtonRef = createRefFor(AUTO_IP_STATE_RADIO_BUTTON_REF)
        val staticIpStateRadioButtonRef = createRefFor(STATIC_IP_STATE_RADIO_BUTTON_REF)
        val ipAddressTitleRef = createRefFor(IP_ADDRESS_TITLE_REF)
        val ipAddressEditRef = createRefFor(IP_ADDRESS_EDIT_REF)
        val subMaskAddressTitleRef = createRefFor(SUB_MASK_ADDRESS_TITLE_REF)
        val subMaskAddressEditRef = createRefFor(SUB_MASK_ADDRESS_EDIT_REF)
        val defaultGatewayAddressTitleRef = createRefFor(DEFAULT_GATEWAY_ADDRESS_TITLE_REF)
        val defaultGatewayAddressEditRef = createRefFor(DEFAULT_GATEWAY_ADDRESS_EDIT_REF)
        val dnsAddressTitleRef = createRefFor(DNS_ADDRESS_TITLE_REF)
        val dnsAddressEditRef = createRefFor(DNS_ADDRESS_EDIT_REF)
        val resetButtonRef = createRefFor(RESET_BUTTON)
        val applyButtonRef = createRefFor(APPLY_BUTTON)
        val divider1Ref = createRefFor(DIVIDER1)
        val divider2Ref = createRefFor(DIVIDER2)

        // Pinned to the top-end corner, the status text is the anchor that every other vertical
        // link below it hangs from.
        constrain(networkStateTextRef) {
            end.linkTo(parent.end)
            top.linkTo(parent.top)
        }
        // Linking both top and bottom to the text centres the title vertically on it, even when
        // the two differ in height.
        constrain(networkStateTitleRef) {
            top.linkTo(networkStateTextRef.top)
            bottom.linkTo(networkStateTextRef.bottom)
            start.linkTo(parent.start)
        }
        // The same 13.5dp gap separates each vertical step of the column.
        constrain(divider1Ref) {
            top.linkTo(networkStateTextRef.bottom, margin = 13.5.dp)
        }
        constrain(dhcpStateRadioButtonRef) {
            top.linkTo(divider1Ref.bottom, margin = 13.5.dp)
        }
        // Centred on the DHCP button so all three radio buttons share one row; the chain spreads
        // them from edge to edge.
        constrain(autoIpStateRadioButtonRef) {
            top.linkTo(dhcpStateRadioButtonRef.top)
            bottom.linkTo(dhcpStateRadioButtonRef.bottom)
        }
        constrain(staticIpStateRadioButtonRef) {
            top.linkTo(dhcpStateRadioButtonRef.top)
            bottom.linkTo(dhcpStateRadioButtonRef.bottom)
        }
        // SpreadInside puts DHCP at the start edge and Static IP at the end edge, and centres Auto
        // IP in the space between them.
        createHorizontalChain(dhcpStateRadioButtonRef, autoIpStateRadioButtonRef,
            staticIpStateRadioButtonRef, chainStyle = ChainStyle.SpreadInside)
        // Each address row hangs its field at the end, below the row above, and centres its
        // title on the field at the start, as the status row does.
        var rowAboveRef = dhcpStateRadioButtonRef
        // The list order is the vertical order: the IP field goes below the DHCP row, then subnet
        // mask below the IP field, then gateway, then DNS.
        listOf(ipAddressTitleRef to ipAddressEditRef, subMaskAddressTitleRef to subMaskAddressEditRef,
            defaultGatewayAddressTitleRef to defaultGatewayAddressEditRef,
            dnsAddressTitleRef to dnsAddressEditRef).forEach { (titleRef, editRef) ->
            constrain(editRef) {
                end.linkTo(parent.end)
                top.linkTo(rowAboveRef.bottom, margin = 13.5.dp)
            }
            constrain(titleRef) {
                top.linkTo(editRef.top)
                bottom.linkTo(editRef.bottom)
                start.linkTo(parent.start)
            }
            // Without this reassignment, all four fields would sit 13.5dp below the radio row and
            // overlap.
            rowAboveRef = editRef
        }
        // This links to the DNS field, so the DNS pair must stay last in the list above.
        constrain(divider2Ref) {
            top.linkTo(dnsAddressEditRef.bottom, margin = 13.5.dp)
        }
        // The two buttons share the row below the divider, spread across it.
        constrain(resetButtonRef) {
            top.linkTo(divider2Ref.bottom, margin = 13.5.dp)
        }
        constrain(applyButtonRef) {
            top.linkTo(resetButtonRef.top)
            bottom.linkTo(resetButtonRef.bottom)
        }
        // The default Spread style leaves equal space before, between and after the two buttons.
        createHorizontalChain(resetButtonRef, applyButtonRef)
    }
}
