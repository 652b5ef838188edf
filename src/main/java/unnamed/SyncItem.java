/*
 * Base record for synced items: type indexes DATA_TYPES, status indexes SYNC_STATES, and flags
 * selects which fields are sent.
 */
package unnamed;

class SyncItem
{
    int flags;
    int type;
    String id;
    int status;
}
