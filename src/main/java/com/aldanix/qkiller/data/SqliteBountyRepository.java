/*
 * Stores bounties in a SQLite file, bounties.db, in the plugin data folder, through one JDBC
 * connection that init opens and close releases. It keeps two tables: bounties, with one running
 * total per target, and contributions, with one row per target and contributor pair. Writes that
 * touch both tables run in a single transaction and restore auto-commit afterwards. Write failures
 * are rethrown as RuntimeException, while read failures are logged and yield empty or partial
 * results.
 */
package com.aldanix.qkiller.data;

import com.aldanix.qkiller.model.BountyContribution;
import com.aldanix.qkiller.model.BountyEntry;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;

public class SqliteBountyRepository implements BountyRepository {

    private final JavaPlugin plugin;
    /**
     * Assigned by init; every method except close needs it, so init must run first.
     */
    private Connection connection;

    public SqliteBountyRepository(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void init() throws Exception {
        // Creates the folder only when it is missing; a failed mkdirs throws, and the plugin then
        // disables itself.
        if (!plugin.getDataFolder().exists() && !plugin.getDataFolder().mkdirs()) {
            throw new IllegalStateException("Unable to create plugin data folder");
        }

        File db = new File(plugin.getDataFolder(), "bounties.db");
        // The SQLite JDBC URL takes the absolute file path, and SQLite creates the file on first
        // connect if it is absent.
        this.connection = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath());

        // IF NOT EXISTS lets init run on every start without touching existing rows.
        try (PreparedStatement ps = connection.prepareStatement("""
                CREATE TABLE IF NOT EXISTS bounties (
                    target_uuid TEXT PRIMARY KEY,
                    target_name TEXT NOT NULL,
                    total_amount REAL NOT NULL DEFAULT 0
                )
                """)) {
            ps.executeUpdate();
        }

        // The composite key allows one row per contributor per target, which the ON CONFLICT
        // clause in addContribution uses to merge repeat payments.
        try (PreparedStatement ps = connection.prepareStatement("""
                CREATE TABLE IF NOT EXISTS contributions (
                    target_uuid TEXT NOT NULL,
                    contributor_uuid TEXT NOT NULL,
                    contributor_name TEXT NOT NULL,
                    amount REAL NOT NULL,
                    PRIMARY KEY (target_uuid, contributor_uuid)
                )
                """)) {
            ps.executeUpdate();
        }
    }

    @Override
    public Optional<BountyEntry> findByTarget(UUID targetUuid) {
        String sql = "SELECT target_name, total_amount FROM bounties WHERE target_uuid = ?";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, targetUuid.toString());
            try (ResultSet rs = ps.executeQuery()) {
                // No row gives empty; unlike findAllActive there is no total_amount > 0 filter, so
                // a zero total still yields an entry.
                if (!rs.next()) return Optional.empty();
                String targetName = rs.getString("target_name");
                double total = rs.getDouble("total_amount");
                // Contributions come from a second query on the same connection; if that query
                // fails, the entry carries an empty list.
                return Optional.of(new BountyEntry(targetUuid, targetName, total, loadContributions(targetUuid)));
            }
        } catch (SQLException e) {
            // A SQL error is logged and reported as empty, so callers cannot tell it apart from
            // having no bounty.
            plugin.getLogger().warning("findByTarget failed: " + e.getMessage());
            return Optional.empty();
        }
    }

    @Override
    public List<BountyEntry> findAllActive() {
        List<BountyEntry> entries = new ArrayList<>();
        // Loads every contribution once and groups them by target, avoiding one query per bounty
        // row.
        Map<UUID, List<BountyContribution>> contributions = loadAllContributions();

        // Only totals above zero count as active; rows with zero or negative totals stay stored
        // but are skipped.
        String sql = "SELECT target_uuid, target_name, total_amount FROM bounties WHERE total_amount > 0";
        try (PreparedStatement ps = connection.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                UUID targetUuid = UUID.fromString(rs.getString("target_uuid"));
                entries.add(new BountyEntry(
                        targetUuid,
                        rs.getString("target_name"),
                        rs.getDouble("total_amount"),
                        contributions.getOrDefault(targetUuid, List.of())
                ));
            }
        } catch (SQLException e) {
            // On failure, the rows read so far are still returned.
            plugin.getLogger().warning("findAllActive failed: " + e.getMessage());
        }
        return entries;
    }

    @Override
    public void addContribution(UUID targetUuid, String targetName, UUID contributorUuid, String contributorName, double amount) {
        try {
            // Auto-commit is turned off so both upserts commit or roll back together.
            connection.setAutoCommit(false);

            // Inserts the target, or adds to its total and refreshes its name; for example, an
            // existing 100 plus an amount of 50 becomes 150.
            try (PreparedStatement upsertBounty = connection.prepareStatement("""
                    INSERT INTO bounties (target_uuid, target_name, total_amount) VALUES (?, ?, ?)
                    ON CONFLICT(target_uuid)
                    DO UPDATE SET target_name = excluded.target_name, total_amount = total_amount + excluded.total_amount
                    """)) {
                upsertBounty.setString(1, targetUuid.toString());
                upsertBounty.setString(2, targetName);
                upsertBounty.setDouble(3, amount);
                upsertBounty.executeUpdate();
            }

            // Same merge per contributor: a second payment of 30 by someone who already paid 20
            // leaves one row of 50, while the bounty total grows by 30.
            try (PreparedStatement upsertContribution = connection.prepareStatement("""
                    INSERT INTO contributions (target_uuid, contributor_uuid, contributor_name, amount) VALUES (?, ?, ?, ?)
                    ON CONFLICT(target_uuid, contributor_uuid)
                    DO UPDATE SET contributor_name = excluded.contributor_name, amount = amount + excluded.amount
                    """)) {
                upsertContribution.setString(1, targetUuid.toString());
                upsertContribution.setString(2, contributorUuid.toString());
                upsertContribution.setString(3, contributorName);
                upsertContribution.setDouble(4, amount);
                upsertContribution.executeUpdate();
            }

            connection.commit();
        } catch (SQLException e) {
            // Rolls back before rethrowing, so a failure in the second upsert also discards the
            // first.
            rollbackQuietly();
            throw new RuntimeException("addContribution failed", e);
        } finally {
            // Runs on both success and failure, so later single statements such as setBounty
            // commit on their own again.
            setAutoCommitTrueQuietly();
        }
    }

    @Override
    public void setBounty(UUID targetUuid, String targetName, double amount) {
        // Overwrites the total instead of adding to it; the target's contribution rows are left as
        // they were, so their sum can differ from the total.
        String sql = "INSERT INTO bounties (target_uuid, target_name, total_amount) VALUES (?, ?, ?) ON CONFLICT(target_uuid) DO UPDATE SET target_name = excluded.target_name, total_amount = excluded.total_amount";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, targetUuid.toString());
            ps.setString(2, targetName);
            ps.setDouble(3, amount);
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new RuntimeException("setBounty failed", e);
        }
    }

    @Override
    public void removeBounty(UUID targetUuid) {
        try {
            connection.setAutoCommit(false);
            // Contributions go first and the bounty row second, inside one transaction. A target
            // with no rows simply commits with nothing deleted.
            try (PreparedStatement ps = connection.prepareStatement("DELETE FROM contributions WHERE target_uuid = ?")) {
                ps.setString(1, targetUuid.toString());
                ps.executeUpdate();
            }
            try (PreparedStatement ps = connection.prepareStatement("DELETE FROM bounties WHERE target_uuid = ?")) {
                ps.setString(1, targetUuid.toString());
                ps.executeUpdate();
            }
            connection.commit();
        } catch (SQLException e) {
            rollbackQuietly();
            throw new RuntimeException("removeBounty failed", e);
        } finally {
            setAutoCommitTrueQuietly();
        }
    }

    private List<BountyContribution> loadContributions(UUID targetUuid) {
        String sql = "SELECT contributor_uuid, contributor_name, amount FROM contributions WHERE target_uuid = ?";
        List<BountyContribution> list = new ArrayList<>();
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, targetUuid.toString());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    list.add(new BountyContribution(
                            UUID.fromString(rs.getString("contributor_uuid")),
                            rs.getString("contributor_name"),
                            rs.getDouble("amount")
                    ));
                }
            }
        } catch (SQLException e) {
            plugin.getLogger().warning("loadContributions failed: " + e.getMessage());
        }
        return list;
    }

    private Map<UUID, List<BountyContribution>> loadAllContributions() {
        Map<UUID, List<BountyContribution>> map = new HashMap<>();
        String sql = "SELECT target_uuid, contributor_uuid, contributor_name, amount FROM contributions";

        try (PreparedStatement ps = connection.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                UUID targetUuid = UUID.fromString(rs.getString("target_uuid"));
                // computeIfAbsent starts a list the first time a target appears and appends to it
                // afterwards.
                map.computeIfAbsent(targetUuid, unused -> new ArrayList<>())
                        .add(new BountyContribution(
                                UUID.fromString(rs.getString("contributor_uuid")),
                                rs.getString("contributor_name"),
                                rs.getDouble("amount")
                        ));
            }
        } catch (SQLException e) {
            plugin.getLogger().warning("loadAllContributions failed: " + e.getMessage());
        }

        return map;
    }

    @Override
    public void close() {
        // connection is null when init never reached getConnection, and then there is nothing to
        // close.
        if (connection == null) return;
        try {
            connection.close();
        } catch (SQLException ignored) {
        }
    }

    /**
     * Errors are swallowed here so they don't replace the SQLException that the caller rethrows.
     */
    private void rollbackQuietly() {
        try {
            connection.rollback();
        } catch (SQLException ignored) {
        }
    }

    /**
     * Errors are swallowed here as well, since this runs in a finally block after the outcome is
     * already decided.
     */
    private void setAutoCommitTrueQuietly() {
        try {
            connection.setAutoCommit(true);
        } catch (SQLException ignored) {
        }
    }
}
