// Stand-in for Amazon Cognito Identity: HTTPS on 127.0.0.1 with the certificate that run.sh makes,
// answering GetId and GetCredentialsForIdentity with the access key that s3rver accepts.
// Usage: node cognito-server.js PORT KEY_FILE CERT_FILE
const crypto = require('crypto');
const fs = require('fs');
const https = require('https');

const [port, keyFile, certFile] = [Number(process.argv[2]), process.argv[3], process.argv[4]];
const identityId = `us-east-2:${crypto.randomUUID()}`;

const answers = {
  'AWSCognitoIdentityService.GetId': () => ({ IdentityId: identityId }),
  'AWSCognitoIdentityService.GetCredentialsForIdentity': () => ({
    IdentityId: identityId,
    Credentials: {
      AccessKeyId: 'S3RVER',
      SecretKey: 'S3RVER',
      SessionToken: crypto.randomBytes(16).toString('hex'),
      Expiration: Math.floor(Date.now() / 1000) + 3600,
    },
  }),
};

https.createServer({ key: fs.readFileSync(keyFile), cert: fs.readFileSync(certFile) }, (req, res) => {
  req.resume();
  req.on('end', () => {
    const answer = answers[req.headers['x-amz-target']];
    res.writeHead(answer ? 200 : 400, { 'Content-Type': 'application/x-amz-json-1.1' });
    res.end(JSON.stringify(answer ? answer() : { __type: 'InvalidParameterException' }));
  });
}).listen(port, '127.0.0.1', () => console.log(`Cognito stand-in ready on 127.0.0.1:${port}`));
