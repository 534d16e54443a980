<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Change a team room</title></head>
<body>
<c:set var="base" value="${pageContext.request.contextPath}/hotelTeamChgRoomAction" />
<c:set var="oldRoomId" value="${teamInfo.opt('oldRoomId')}" />
<p>Stay <c:out value="${teamInfo.opt('checkinTime')}" /> to <c:out value="${teamInfo.opt('checkoutTime')}" />,
	<c:out value="${teamInfo.opt('guestCount')}" /> guests, <c:out value="${teamInfo.opt('haveLiving')}" /> lived,
	<c:out value="${teamInfo.opt('littleTime')}" /> left at <c:out value="${teamInfo.opt('dailyRate')}" /></p>
<p><a href="${base}!getCheckinGuests.action?roomId=<c:out value='${oldRoomId}' />">Guests of this room</a>
	<a href="${base}!getAllUsefullRoomsForGrid.action">Free rooms</a></p>
<form method="post" action="${base}!saveTeamChgRoom.action">
	<input type="hidden" name="oldRoomId" value="<c:out value='${oldRoomId}' />" />
	<p><label>New room id <input type="text" name="newRoomId" /></label> <button type="submit">Change room</button>
		(answers the old and new sub-order ids and the card count)</p>
</form>
<form method="get" action="${base}!issueTeamCard.action">
	<p><label>Old sub-order id <input type="text" name="oldSubOrderId" /></label>
		<label>New sub-order id <input type="text" name="subOrderId" /></label>
		<label>Cards <input type="text" name="cardCount" /></label> <button type="submit">Cards for the new room</button></p>
</form>
</body>
</html>
