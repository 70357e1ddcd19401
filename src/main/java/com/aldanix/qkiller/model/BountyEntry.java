/*
 * Holds one target's bounty in final fields. The total is stored as given and is not recomputed
 * from the contributions, and the contribution list is kept and returned as the same instance that
 * was passed in.
 */
package com.aldanix.qkiller.model;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * One target's bounty: the stored total and the contributions that make it up.
 */
public class BountyEntry {

    /**
     * Sorts highest total first: totals 46, 2 and 1 come out in that order.
     */
    public static final Comparator<BountyEntry> BY_TOTAL_DESC = Comparator.comparingDouble(BountyEntry::getTotalAmount).reversed();

    private final UUID targetUuid;
    private final String targetName;
    private final double totalAmount;
    private final List<BountyContribution> contributions;

    public BountyEntry(UUID targetUuid, String targetName, double totalAmount, List<BountyContribution> contributions) {
        this.targetUuid = targetUuid;
        this.targetName = targetName;
        this.totalAmount = totalAmount;
        this.contributions = contributions;
    }

    public UUID getTargetUuid() {
        return targetUuid;
    }

    public String getTargetName() {
        return targetName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public List<BountyContribution> getContributions() {
        return contributions;
    }
}
