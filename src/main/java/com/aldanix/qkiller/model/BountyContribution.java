/*
 * One player's paid share of a bounty on a target.
 */
package com.aldanix.qkiller.model;

import java.util.UUID;

public record BountyContribution(UUID contributorUuid, String contributorName, double amount) {
}
