// Local stand-in for the DynamoDB service used by the project's tests and example, built on dynalite.
// Operations dynalite implements are handed to it unchanged; the few it lacks (time to live, transactions,
// backups, point-in-time recovery, global tables, endpoints and limits, and index creation and removal in
// UpdateTable) are answered here, using dynalite for the real work on tables and items.
// Usage: node server.js [port]   (or env PORT; 0 = a free port)
'use strict'
const http = require('http')
const crypto = require('crypto')
const { PassThrough } = require('stream')
const crc32 = require('buffer-crc32')
const dynalite = require('dynalite')

const ACCOUNT = '000000000000'
const dyn = dynalite({ createTableMs: 0, deleteTableMs: 0, updateTableMs: 0 })
const dynHandler = dyn.listeners('request')[0]

// ---- errors and helpers ----

class DdbError extends Error {
  constructor (type, message) {
    super(message)
    this.body = { __type: (type === 'ValidationException' ? 'com.amazon.coral.validate#' : 'com.amazonaws.dynamodb.v20120810#') + type, message }
  }
}
const fail = (type, message) => { throw new DdbError(type, message) }
const invalid = (message) => fail('ValidationException', message)
const need = (ok, message) => ok || invalid(message)
const nowSecs = () => Date.now() / 1000
const sleep = (ms) => new Promise((resolve) => setTimeout(resolve, ms))
const isObj = (v) => v != null && typeof v === 'object' && !Array.isArray(v)

function regionOf (headers) {
  const m = /Credential=[^/,\s]*\/[^/,\s]*\/([^/,\s]+)\//.exec(headers.authorization || '')
  return m ? m[1] : 'us-east-1'
}

// Issue one request to dynalite's request listener in-process; resolves to its parsed answer
// or rejects with a DdbError carrying dynalite's own error body.
function callDynalite (ctx, op, data) {
  return new Promise((resolve, reject) => {
    const req = new PassThrough()
    req.method = 'POST'
    req.url = '/'
    req.headers = {
      'content-type': 'application/x-amz-json-1.0',
      'x-amz-target': 'DynamoDB_20120810.' + op,
      'x-amz-date': ctx.headers['x-amz-date'] || '20260101T000000Z',
      authorization: ctx.headers.authorization ||
        'AWS4-HMAC-SHA256 Credential=AKID/20260101/' + ctx.region + '/dynamodb/aws4_request, SignedHeaders=host, Signature=0',
    }
    const res = {
      statusCode: 200,
      setHeader () {},
      end (body) {
        const parsed = body ? JSON.parse(body) : {}
        if (res.statusCode === 200) return resolve(parsed)
        const err = new DdbError('InternalFailure', parsed.message || parsed.Message)
        err.body = parsed
        reject(err)
      },
    }
    dynHandler(req, res)
    req.end(JSON.stringify(data))
  })
}

const errType = (err) => String(err.body && err.body.__type).split('#')[1]

// DescribeTable, mapping a missing table to the given error type; null if missing and no type given.
async function describeTable (ctx, name, missingType) {
  try {
    return (await callDynalite(ctx, 'DescribeTable', { TableName: name })).Table
  }
  catch (err) {
    if (errType(err) !== 'ResourceNotFoundException') throw err
    if (missingType) fail(missingType, 'Table not found: ' + name)
    return null
  }
}

async function scanAll (ctx, name) {
  const items = []
  let start
  do {
    const page = await callDynalite(ctx, 'Scan', { TableName: name, ExclusiveStartKey: start })
    items.push(...page.Items)
    start = page.LastEvaluatedKey
  } while (start)
  return items
}

const keyOf = (table, item) => Object.fromEntries(table.KeySchema.map((k) => [ k.AttributeName, item[k.AttributeName] ]))
const isOnDemand = (table) => !!(table.BillingModeSummary && table.BillingModeSummary.BillingMode === 'PAY_PER_REQUEST')
const throughput = (pt) => pt && { ReadCapacityUnits: pt.ReadCapacityUnits, WriteCapacityUnits: pt.WriteCapacityUnits }

// Create a table with the schema of a described table, write the items into it, and answer its description.
async function copyTable (ctx, target, table, items, over, restoreSummary) {
  if (await describeTable(ctx, target)) fail('TableAlreadyExistsException', 'Table already exists: ' + target)
  const onDemand = over.BillingModeOverride ? over.BillingModeOverride === 'PAY_PER_REQUEST' : isOnDemand(table)
  const pt = over.ProvisionedThroughputOverride || throughput(table.ProvisionedThroughput)
  const create = {
    TableName: target,
    KeySchema: table.KeySchema,
    AttributeDefinitions: table.AttributeDefinitions,
    BillingMode: onDemand ? 'PAY_PER_REQUEST' : undefined,
    ProvisionedThroughput: onDemand ? undefined : pt,
  }
  if (table.LocalSecondaryIndexes) {
    create.LocalSecondaryIndexes = table.LocalSecondaryIndexes.map((i) => ({ IndexName: i.IndexName, KeySchema: i.KeySchema, Projection: i.Projection }))
  }
  if (table.GlobalSecondaryIndexes) {
    create.GlobalSecondaryIndexes = table.GlobalSecondaryIndexes.map((i) => ({
      IndexName: i.IndexName, KeySchema: i.KeySchema, Projection: i.Projection,
      ProvisionedThroughput: onDemand ? undefined : throughput(i.ProvisionedThroughput),
    }))
  }
  await callDynalite(ctx, 'CreateTable', create)
  while ((await describeTable(ctx, target)).TableStatus !== 'ACTIVE') await sleep(5)
  for (const item of items) await callDynalite(ctx, 'PutItem', { TableName: target, Item: item })
  const desc = await describeTable(ctx, target)
  return { TableDescription: Object.assign(desc, { RestoreSummary: Object.assign(restoreSummary, { RestoreInProgress: false }) }) }
}

// ---- state kept in memory (per table instance, by TableId) ----

const ttl = new Map() // TableId -> TimeToLiveSpecification
const pitr = new Map() // TableId -> { enabled, earliest }
const backups = new Map() // BackupArn -> { details, table, items }
const globalTables = new Map() // GlobalTableName -> record

// Transactions run one at a time.
let txQueue = Promise.resolve()
function serialized (fn) {
  const run = txQueue.then(fn)
  txQueue = run.catch(() => {})
  return run
}

// ---- operations answered here ----

const ops = {}

ops.UpdateTimeToLive = async (ctx, data) => {
  const spec = data.TimeToLiveSpecification
  need(isObj(spec) && typeof spec.Enabled === 'boolean' && typeof spec.AttributeName === 'string' && spec.AttributeName,
    'TimeToLiveSpecification with Enabled and AttributeName is required')
  const table = await describeTable(ctx, data.TableName, 'ResourceNotFoundException')
  ttl.set(table.TableId, { Enabled: spec.Enabled, AttributeName: spec.AttributeName })
  return { TimeToLiveSpecification: { Enabled: spec.Enabled, AttributeName: spec.AttributeName } }
}

ops.DescribeTimeToLive = async (ctx, data) => {
  const table = await describeTable(ctx, data.TableName, 'ResourceNotFoundException')
  const spec = ttl.get(table.TableId)
  const desc = { TimeToLiveStatus: spec && spec.Enabled ? 'ENABLED' : 'DISABLED' }
  if (spec) desc.AttributeName = spec.AttributeName
  return { TimeToLiveDescription: desc }
}

function checkTransactItems (items, kinds) {
  need(Array.isArray(items) && items.length > 0, 'TransactItems must contain at least one item')
  need(items.length <= 100, 'Member must have length less than or equal to 100')
  return items.map((entry) => {
    const kind = isObj(entry) ? Object.keys(entry).filter((k) => entry[k] != null) : []
    need(kind.length === 1 && kinds.includes(kind[0]), 'Each TransactItem must have exactly one of ' + kinds.join(', '))
    const op = entry[kind[0]]
    need(isObj(op) && typeof op.TableName === 'string', kind[0] + ' must have a TableName')
    need(kind[0] === 'Put' ? isObj(op.Item) : isObj(op.Key), kind[0] + (kind[0] === 'Put' ? ' must have an Item' : ' must have a Key'))
    need(kind[0] !== 'Update' || typeof op.UpdateExpression === 'string', 'Update must have an UpdateExpression')
    need(kind[0] !== 'ConditionCheck' || typeof op.ConditionExpression === 'string', 'ConditionCheck must have a ConditionExpression')
    return { kind: kind[0], op }
  })
}

ops.TransactGetItems = (ctx, data) => {
  const items = checkTransactItems(data.TransactItems, [ 'Get' ])
  return serialized(async () => {
    const Responses = []
    for (const { op } of items) {
      const got = await callDynalite(ctx, 'GetItem', {
        TableName: op.TableName, Key: op.Key, ConsistentRead: true,
        ProjectionExpression: op.ProjectionExpression, ExpressionAttributeNames: op.ExpressionAttributeNames,
      })
      Responses.push(got.Item ? { Item: got.Item } : {})
    }
    return { Responses }
  })
}

ops.TransactWriteItems = (ctx, data) => {
  const items = checkTransactItems(data.TransactItems, [ 'Put', 'Update', 'Delete', 'ConditionCheck' ])
  return serialized(async () => {
    // Find each item's key, refuse two operations on one item, and snapshot every item.
    const tables = {}
    const seen = new Set()
    for (const it of items) {
      const name = it.op.TableName
      tables[name] = tables[name] || await describeTable(ctx, name, 'ResourceNotFoundException')
      it.key = it.kind === 'Put' ? keyOf(tables[name], it.op.Item) : it.op.Key
      const id = name + JSON.stringify(keyOf(tables[name], it.key))
      need(!seen.has(id), 'Transaction request cannot include multiple operations on one item')
      seen.add(id)
      it.before = (await callDynalite(ctx, 'GetItem', { TableName: name, Key: it.key, ConsistentRead: true })).Item
    }
    // Apply every write with its condition, using dynalite's own PutItem/UpdateItem/DeleteItem.
    const reasons = []
    const applied = []
    let error = null
    for (const it of items) {
      const op = Object.assign({}, it.op, { ReturnValuesOnConditionCheckFailure: undefined })
      let action = it.kind + 'Item'
      if (it.kind === 'ConditionCheck') {
        // Write the item back unchanged (or delete the absent item) under the condition: checks without changing.
        if (it.before) Object.assign(op, { Item: it.before, Key: undefined })
        action = it.before ? 'PutItem' : 'DeleteItem'
      }
      try {
        await callDynalite(ctx, action, op)
        applied.push(it)
        reasons.push({ Code: 'None' })
      }
      catch (err) {
        if (errType(err) !== 'ConditionalCheckFailedException') { error = err; break }
        const reason = { Code: 'ConditionalCheckFailed', Message: 'The conditional request failed' }
        if (it.op.ReturnValuesOnConditionCheckFailure === 'ALL_OLD' && it.before) reason.Item = it.before
        reasons.push(reason)
      }
    }
    if (!error && reasons.every((r) => r.Code === 'None')) return {}
    // Something failed: put every applied item back as it was.
    for (const it of applied) {
      if (it.before) await callDynalite(ctx, 'PutItem', { TableName: it.op.TableName, Item: it.before })
      else await callDynalite(ctx, 'DeleteItem', { TableName: it.op.TableName, Key: it.key })
    }
    if (error) throw error
    const err = new DdbError('TransactionCanceledException',
      'Transaction cancelled, please refer cancellation reasons for specific reasons [' + reasons.map((r) => r.Code).join(', ') + ']')
    err.body.CancellationReasons = reasons
    throw err
  })
}

// -- backups --

function backupDescription (b) {
  const t = b.table
  const features = {}
  if (t.LocalSecondaryIndexes) features.LocalSecondaryIndexes = t.LocalSecondaryIndexes.map((i) => ({ IndexName: i.IndexName, KeySchema: i.KeySchema, Projection: i.Projection }))
  if (t.GlobalSecondaryIndexes) {
    features.GlobalSecondaryIndexes = t.GlobalSecondaryIndexes.map((i) => ({
      IndexName: i.IndexName, KeySchema: i.KeySchema, Projection: i.Projection, ProvisionedThroughput: throughput(i.ProvisionedThroughput),
    }))
  }
  if (b.ttl) features.TimeToLiveDescription = { TimeToLiveStatus: b.ttl.Enabled ? 'ENABLED' : 'DISABLED', AttributeName: b.ttl.AttributeName }
  return {
    BackupDetails: b.details,
    SourceTableDetails: {
      TableName: t.TableName, TableId: t.TableId, TableArn: t.TableArn, TableSizeBytes: t.TableSizeBytes,
      KeySchema: t.KeySchema, TableCreationDateTime: t.CreationDateTime, ProvisionedThroughput: throughput(t.ProvisionedThroughput),
      ItemCount: b.items.length, BillingMode: isOnDemand(t) ? 'PAY_PER_REQUEST' : 'PROVISIONED',
    },
    SourceTableFeatureDetails: features,
  }
}

function getBackup (arn) {
  need(typeof arn === 'string' && arn, 'BackupArn is required')
  return backups.get(arn) || fail('BackupNotFoundException', 'Backup not found: ' + arn)
}

ops.CreateBackup = async (ctx, data) => {
  need(typeof data.TableName === 'string' && typeof data.BackupName === 'string' && data.BackupName, 'TableName and BackupName are required')
  const table = await describeTable(ctx, data.TableName, 'TableNotFoundException')
  const items = await scanAll(ctx, data.TableName)
  const now = Date.now()
  const arn = 'arn:aws:dynamodb:' + ctx.region + ':' + ACCOUNT + ':table/' + data.TableName + '/backup/' + now + '-' + crypto.randomBytes(4).toString('hex')
  const details = {
    BackupArn: arn, BackupName: data.BackupName, BackupSizeBytes: Buffer.byteLength(JSON.stringify(items)),
    BackupStatus: 'AVAILABLE', BackupType: 'USER', BackupCreationDateTime: now / 1000,
  }
  backups.set(arn, { details, table, items, ttl: ttl.get(table.TableId) })
  return { BackupDetails: details }
}

ops.DescribeBackup = async (ctx, data) => ({ BackupDescription: backupDescription(getBackup(data.BackupArn)) })

ops.DeleteBackup = async (ctx, data) => {
  const b = getBackup(data.BackupArn)
  backups.delete(data.BackupArn)
  const desc = backupDescription(b)
  desc.BackupDetails = Object.assign({}, b.details, { BackupStatus: 'DELETED' })
  return { BackupDescription: desc }
}

ops.ListBackups = async (ctx, data) => {
  const type = data.BackupType || 'USER'
  let list = [ ...backups.values() ].filter((b) => (!data.TableName || b.table.TableName === data.TableName) && (type === 'USER' || type === 'ALL'))
  if (data.ExclusiveStartBackupArn) list = list.slice(list.findIndex((b) => b.details.BackupArn === data.ExclusiveStartBackupArn) + 1)
  const limit = data.Limit || list.length
  const page = list.slice(0, limit)
  const out = {
    BackupSummaries: page.map((b) => Object.assign({ TableName: b.table.TableName, TableId: b.table.TableId, TableArn: b.table.TableArn }, b.details)),
  }
  if (list.length > limit) out.LastEvaluatedBackupArn = page[page.length - 1].details.BackupArn
  return out
}

ops.RestoreTableFromBackup = async (ctx, data) => {
  need(typeof data.TargetTableName === 'string' && data.TargetTableName, 'TargetTableName is required')
  const b = getBackup(data.BackupArn)
  return copyTable(ctx, data.TargetTableName, b.table, b.items, data,
    { SourceBackupArn: b.details.BackupArn, SourceTableArn: b.table.TableArn, RestoreDateTime: b.details.BackupCreationDateTime })
}

// -- point-in-time recovery --

function continuousBackups (table) {
  const p = pitr.get(table.TableId)
  const desc = { PointInTimeRecoveryStatus: p && p.enabled ? 'ENABLED' : 'DISABLED' }
  if (p && p.enabled) Object.assign(desc, { EarliestRestorableDateTime: p.earliest, LatestRestorableDateTime: nowSecs() })
  return { ContinuousBackupsDescription: { ContinuousBackupsStatus: 'ENABLED', PointInTimeRecoveryDescription: desc } }
}

ops.UpdateContinuousBackups = async (ctx, data) => {
  const spec = data.PointInTimeRecoverySpecification
  need(isObj(spec) && typeof spec.PointInTimeRecoveryEnabled === 'boolean', 'PointInTimeRecoverySpecification.PointInTimeRecoveryEnabled is required')
  const table = await describeTable(ctx, data.TableName, 'TableNotFoundException')
  const old = pitr.get(table.TableId)
  if (!spec.PointInTimeRecoveryEnabled) pitr.set(table.TableId, { enabled: false })
  else if (!(old && old.enabled)) pitr.set(table.TableId, { enabled: true, earliest: nowSecs() })
  return continuousBackups(table)
}

ops.DescribeContinuousBackups = async (ctx, data) => continuousBackups(await describeTable(ctx, data.TableName, 'TableNotFoundException'))

ops.RestoreTableToPointInTime = async (ctx, data) => {
  const name = data.SourceTableName || String(data.SourceTableArn || '').split(':table/')[1]
  need(name && typeof data.TargetTableName === 'string' && data.TargetTableName, 'SourceTableName (or SourceTableArn) and TargetTableName are required')
  const table = await describeTable(ctx, name, 'SourceTableNotFoundException')
  const p = pitr.get(table.TableId)
  if (!(p && p.enabled)) fail('PointInTimeRecoveryUnavailableException', 'Point in time recovery is not enabled for table \'' + name + '\'')
  need(data.UseLatestRestorableTime || data.RestoreDateTime != null, 'Either RestoreDateTime or UseLatestRestorableTime must be specified')
  const now = nowSecs()
  const when = data.UseLatestRestorableTime ? now : Number(data.RestoreDateTime)
  if (!(when >= p.earliest && when <= now)) {
    fail('InvalidRestoreTimeException', 'Restore time must be between ' + p.earliest + ' and ' + now)
  }
  return copyTable(ctx, data.TargetTableName, table, await scanAll(ctx, name), data,
    { SourceTableArn: table.TableArn, RestoreDateTime: when })
}

// -- global tables --

function getGlobal (name) {
  need(typeof name === 'string' && name, 'GlobalTableName is required')
  return globalTables.get(name) || fail('GlobalTableNotFoundException', 'Global table not found: ' + name)
}

const globalDescription = (g) => ({
  GlobalTableDescription: {
    ReplicationGroup: g.replicas.map((r) => ({ RegionName: r.RegionName, ReplicaStatus: 'ACTIVE' })),
    GlobalTableArn: g.arn, CreationDateTime: g.created, GlobalTableStatus: 'ACTIVE', GlobalTableName: g.name,
  },
})

const globalSettings = (g) => ({
  GlobalTableName: g.name,
  ReplicaSettings: g.replicas.map((r) => ({
    RegionName: r.RegionName, ReplicaStatus: 'ACTIVE', ReplicaBillingModeSummary: { BillingMode: g.billing },
    ReplicaProvisionedReadCapacityUnits: r.read, ReplicaProvisionedWriteCapacityUnits: g.write, ReplicaGlobalSecondaryIndexSettings: [],
  })),
})

function regionNames (list, field) {
  need(Array.isArray(list), field + ' must be a list')
  return list.map((r) => need(isObj(r) && typeof r.RegionName === 'string' && r.RegionName && r.RegionName, field + ' entries need a RegionName'))
}

ops.CreateGlobalTable = async (ctx, data) => {
  need(typeof data.GlobalTableName === 'string' && data.GlobalTableName, 'GlobalTableName is required')
  const regions = regionNames(data.ReplicationGroup, 'ReplicationGroup')
  need(new Set(regions).size === regions.length, 'ReplicationGroup contains duplicate regions')
  const table = await describeTable(ctx, data.GlobalTableName, 'TableNotFoundException')
  if (globalTables.has(data.GlobalTableName)) fail('GlobalTableAlreadyExistsException', 'Global table already exists: ' + data.GlobalTableName)
  const pt = table.ProvisionedThroughput || {}
  const g = {
    name: data.GlobalTableName, arn: 'arn:aws:dynamodb::' + ACCOUNT + ':global-table/' + data.GlobalTableName, created: nowSecs(),
    billing: isOnDemand(table) ? 'PAY_PER_REQUEST' : 'PROVISIONED', write: pt.WriteCapacityUnits || 0,
    replicas: regions.map((RegionName) => ({ RegionName, read: pt.ReadCapacityUnits || 0 })),
  }
  globalTables.set(g.name, g)
  return globalDescription(g)
}

ops.DescribeGlobalTable = async (ctx, data) => globalDescription(getGlobal(data.GlobalTableName))

ops.ListGlobalTables = async (ctx, data) => {
  let list = [ ...globalTables.values() ].sort((a, b) => (a.name < b.name ? -1 : 1))
  if (data.RegionName) list = list.filter((g) => g.replicas.some((r) => r.RegionName === data.RegionName))
  if (data.ExclusiveStartGlobalTableName) list = list.filter((g) => g.name > data.ExclusiveStartGlobalTableName)
  const limit = data.Limit || list.length
  const page = list.slice(0, limit)
  const out = { GlobalTables: page.map((g) => ({ GlobalTableName: g.name, ReplicationGroup: g.replicas.map((r) => ({ RegionName: r.RegionName })) })) }
  if (list.length > limit) out.LastEvaluatedGlobalTableName = page[page.length - 1].name
  return out
}

ops.UpdateGlobalTable = async (ctx, data) => {
  const g = getGlobal(data.GlobalTableName)
  need(Array.isArray(data.ReplicaUpdates) && data.ReplicaUpdates.length, 'ReplicaUpdates must not be empty')
  const regions = g.replicas.map((r) => r.RegionName)
  for (const u of data.ReplicaUpdates) {
    const [ region ] = regionNames([ (u && (u.Create || u.Delete)) || {} ], 'ReplicaUpdates')
    if (u.Create) {
      if (regions.includes(region)) fail('ReplicaAlreadyExistsException', 'Replica already exists in region ' + region)
      regions.push(region)
    }
    else {
      if (!regions.includes(region)) fail('ReplicaNotFoundException', 'Replica not found in region ' + region)
      regions.splice(regions.indexOf(region), 1)
    }
  }
  const read = g.replicas.length ? g.replicas[0].read : 0
  g.replicas = regions.map((RegionName) => g.replicas.find((r) => r.RegionName === RegionName) || { RegionName, read })
  return globalDescription(g)
}

ops.DescribeGlobalTableSettings = async (ctx, data) => globalSettings(getGlobal(data.GlobalTableName))

ops.UpdateGlobalTableSettings = async (ctx, data) => {
  const g = getGlobal(data.GlobalTableName)
  const updates = data.ReplicaSettingsUpdate || []
  const regions = regionNames(updates, 'ReplicaSettingsUpdate')
  const missing = regions.find((name) => !g.replicas.some((r) => r.RegionName === name))
  if (missing) fail('ReplicaNotFoundException', 'Replica not found in region ' + missing)
  if (data.GlobalTableBillingMode) g.billing = data.GlobalTableBillingMode
  if (data.GlobalTableProvisionedWriteCapacityUnits != null) g.write = data.GlobalTableProvisionedWriteCapacityUnits
  for (const u of updates) {
    if (u.ReplicaProvisionedReadCapacityUnits != null) g.replicas.find((r) => r.RegionName === u.RegionName).read = u.ReplicaProvisionedReadCapacityUnits
  }
  return globalSettings(g)
}

// -- streams and encryption, which dynalite takes but does not describe --

const tableExtras = new Map() // TableId -> stream and encryption fields of its description
const withExtras = (table) => Object.assign(table, tableExtras.get(table.TableId))

ops.CreateTable = async (ctx, data) => {
  const table = (await callDynalite(ctx, 'CreateTable', data)).TableDescription
  const extras = {}
  const stream = data.StreamSpecification
  if (isObj(stream) && stream.StreamEnabled) {
    const label = new Date().toISOString()
    Object.assign(extras, { StreamSpecification: stream, LatestStreamLabel: label, LatestStreamArn: table.TableArn + '/stream/' + label })
  }
  const sse = data.SSESpecification
  if (isObj(sse) && sse.Enabled) {
    const key = sse.KMSMasterKeyId || 'aws/dynamodb'
    extras.SSEDescription = { Status: 'ENABLED', SSEType: sse.SSEType || 'KMS', KMSMasterKeyArn: 'arn:aws:kms:' + ctx.region + ':' + ACCOUNT + ':key/' + key }
  }
  tableExtras.set(table.TableId, extras)
  // The answer still says CREATING, but the table is usable by the time it is sent.
  while ((await describeTable(ctx, data.TableName)).TableStatus !== 'ACTIVE') await sleep(5)
  return { TableDescription: withExtras(table) }
}

// GSI Create and Delete in UpdateTable: dynalite checks them but leaves the table as it was, so
// the table is rebuilt here with its new set of indexes, keeping its items, tags and settings.
ops.UpdateTable = (ctx, data) => serialized(async () => {
  const updates = Array.isArray(data.GlobalSecondaryIndexUpdates) ? data.GlobalSecondaryIndexUpdates : []
  const changes = updates.filter((u) => isObj(u) && (u.Create || u.Delete))
  if (!changes.length) return { TableDescription: withExtras((await callDynalite(ctx, 'UpdateTable', data)).TableDescription) }
  const table = await describeTable(ctx, data.TableName, 'ResourceNotFoundException')
  let indexes = table.GlobalSecondaryIndexes || []
  for (const u of changes) {
    const name = (u.Create || u.Delete).IndexName
    const exists = indexes.some((i) => i.IndexName === name)
    if (u.Create) need(!exists, 'One or more parameter values were invalid: Index ' + name + ' already exists')
    else if (!exists) fail('ResourceNotFoundException', 'Requested resource not found: Index: ' + name + ' not found')
    indexes = u.Create ? [ ...indexes, u.Create ] : indexes.filter((i) => i.IndexName !== name)
  }
  const defs = [ ...table.AttributeDefinitions, ...(data.AttributeDefinitions || []) ]
  const used = new Set([ table.KeySchema, ...(table.LocalSecondaryIndexes || []).map((i) => i.KeySchema), ...indexes.map((i) => i.KeySchema) ]
    .flat().map((k) => k.AttributeName))
  const rebuilt = Object.assign({}, table, {
    AttributeDefinitions: defs.filter((d, n) => used.has(d.AttributeName) && defs.findIndex((e) => e.AttributeName === d.AttributeName) === n),
    GlobalSecondaryIndexes: indexes.length ? indexes : undefined,
  })
  const items = await scanAll(ctx, table.TableName)
  const tags = (await callDynalite(ctx, 'ListTagsOfResource', { ResourceArn: table.TableArn })).Tags
  await callDynalite(ctx, 'DeleteTable', { TableName: table.TableName })
  while (await describeTable(ctx, table.TableName)) await sleep(5)
  let desc
  try {
    desc = (await copyTable(ctx, table.TableName, rebuilt, items, {}, {})).TableDescription
  }
  catch (err) {
    desc = (await copyTable(ctx, table.TableName, table, items, {}, {})).TableDescription
    throw err
  }
  finally {
    if (desc) {
      for (const state of [ ttl, pitr, tableExtras ]) if (state.has(table.TableId)) state.set(desc.TableId, state.get(table.TableId))
      if (tags.length) await callDynalite(ctx, 'TagResource', { ResourceArn: desc.TableArn, Tags: tags })
    }
  }
  // The rest of the request (throughput, billing mode, index Updates) goes to dynalite as usual.
  const rest = Object.assign({}, data, { GlobalSecondaryIndexUpdates: updates.filter((u) => !changes.includes(u)) })
  if (!rest.GlobalSecondaryIndexUpdates.length) delete rest.GlobalSecondaryIndexUpdates
  if (rest.GlobalSecondaryIndexUpdates || rest.ProvisionedThroughput || rest.BillingMode) await callDynalite(ctx, 'UpdateTable', rest)
  return { TableDescription: withExtras(await describeTable(ctx, table.TableName)) }
})

ops.DescribeTable = async (ctx, data) => ({ Table: withExtras((await callDynalite(ctx, 'DescribeTable', data)).Table) })

// -- endpoints and limits --

ops.DescribeEndpoints = async () => ({ Endpoints: [ { Address: '127.0.0.1:' + server.address().port, CachePeriodInMinutes: 1440 } ] })

ops.DescribeLimits = async () => ({
  AccountMaxReadCapacityUnits: 80000, AccountMaxWriteCapacityUnits: 80000, TableMaxReadCapacityUnits: 40000, TableMaxWriteCapacityUnits: 40000,
})

// ---- HTTP front ----

function send (res, status, data) {
  const body = JSON.stringify(data)
  res.writeHead(status, {
    'Content-Type': 'application/x-amz-json-1.0',
    'Content-Length': Buffer.byteLength(body),
    'x-amz-crc32': crc32.unsigned(body),
    'x-amzn-RequestId': crypto.randomBytes(26).toString('hex').toUpperCase(),
  })
  res.end(body)
}

const server = http.createServer((req, res) => {
  const [ api, op ] = String(req.headers['x-amz-target'] || '').split('.')
  if (req.method !== 'POST' || api !== 'DynamoDB_20120810' || !Object.hasOwn(ops, op)) return dynHandler(req, res)
  const chunks = []
  req.on('data', (c) => chunks.push(c))
  req.on('end', async () => {
    let data
    try {
      data = JSON.parse(Buffer.concat(chunks).toString() || 'null')
    }
    catch {}
    if (!isObj(data)) return send(res, 400, { __type: 'com.amazon.coral.service#SerializationException' })
    try {
      send(res, 200, await ops[op]({ headers: req.headers, region: regionOf(req.headers) }, data))
    }
    catch (err) {
      if (!err.body) console.error(err)
      send(res, err.body ? 400 : 500, err.body || { __type: 'com.amazon.coral.service#InternalFailure', message: String(err.message) })
    }
  })
})

const port = Number(process.argv[2] || process.env.PORT || 0)
server.listen(port, '127.0.0.1', () => {
  console.log('DynamoDB stand-in listening on http://127.0.0.1:' + server.address().port)
})

for (const signal of [ 'SIGTERM', 'SIGINT' ]) {
  process.on(signal, () => {
    server.close(() => process.exit(0))
    server.closeAllConnections()
  })
}
