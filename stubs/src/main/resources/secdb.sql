-- Schema and seed rows of the security database stand-in (embedded H2 in Oracle mode), run once
-- when the server stand-in first opens it. The web code's own SQL runs against these tables.

-- P8 (administration console): the lock and delete states of the assets, one row per asset whose
-- state changed, written by the asset store (AssetServices.writeStateRow); the locks query reads it.
CREATE TABLE UOIS (UOI_ID VARCHAR(64) PRIMARY KEY, NAME VARCHAR(255), METADATA_STATE VARCHAR(16),
  METADATA_STATE_DT TIMESTAMP, METADATA_STATE_USER_ID VARCHAR(64), CONTENT_STATE VARCHAR(16),
  CONTENT_STATE_DT TIMESTAMP, CONTENT_STATE_USER_ID VARCHAR(64));
CREATE INDEX UOI_CONTENT_METADATA_STATE_I ON UOIS (CONTENT_STATE, METADATA_STATE);
