/*
 * Storage contract for bounties: one running total per target plus per-contributor amounts, keyed
 * by UUID. The plugin calls init right after construction and close on disable.
 */
package com.aldanix.qkiller.data;

import com.aldanix.qkiller.model.BountyEntry;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

public interface BountyRepository {

    void init() throws Exception;

    Optional<BountyEntry> findByTarget(UUID targetUuid);

    List<BountyEntry> findAllActive();

    void addContribution(UUID targetUuid, String targetName, UUID contributorUuid, String contributorName, double amount);

    void setBounty(UUID targetUuid, String targetName, double amount);

    void removeBounty(UUID targetUuid);

    void close();
}
